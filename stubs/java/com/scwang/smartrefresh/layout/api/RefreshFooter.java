// Stand-in for SmartRefreshLayout 1.x (not served): a pull-up load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows whether all data is loaded; returns true when the footer handles it. */
    boolean setNoMoreData(boolean noMoreData);
}
