/*
 * Working replacement for the colin widget library: a PullToRefreshListView whose pull-to-refresh
 * reaches an OnPtrRefreshListener. Nothing loads more pages here, so the load-more flags are only kept.
 */
package com.colin.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.colin.widget.page.OnPtrRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PtrPageListView extends PullToRefreshListView {

    private OnPtrRefreshListener mListener;
    private boolean mCanLoadMore;
    private boolean mShowFooterOnLastPage;

    public PtrPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPtrRefreshListener(OnPtrRefreshListener listener) {
        mListener = listener;
        setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListener != null)
                    mListener.onRefresh();
            }
        });
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void setShowFooterOnLastPage(boolean show) {
        mShowFooterOnLastPage = show;
    }

    /** Shows the refreshing state and calls the refresh listener, as a pull would. */
    public void refreshing() {
        setRefreshing();
        if (mListener != null)
            mListener.onRefresh();
    }
}
