package com.colin.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.colin.widget.page.OnPtrRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

// SKELETON: to be written
public class PtrPageListView extends PullToRefreshListView {

    public PtrPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPtrRefreshListener(OnPtrRefreshListener listener) {
    }

    public void setCanLoadMore(boolean canLoadMore) {
    }

    public void setShowFooterOnLastPage(boolean show) {
    }

    public void refreshing() {
    }
}
