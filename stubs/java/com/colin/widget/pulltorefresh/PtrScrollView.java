package com.colin.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

// SKELETON: to be written
public class PtrScrollView extends PullToRefreshScrollView {

    public PtrScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
