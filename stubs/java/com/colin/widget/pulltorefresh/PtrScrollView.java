/*
 * Working replacement for the colin widget library: the pull-to-refresh library's ScrollView
 * (its callers only set the mode and visibility).
 */
package com.colin.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PtrScrollView extends PullToRefreshScrollView {

    public PtrScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
