package com.colin.widget.page;

/**
 * Working replacement for the colin widget library: called when the list is pulled to refresh.
 */
public interface OnPtrRefreshListener {
    void onRefresh();
}
