// Stand-in for SmartRefreshLayout 1.x (not served): the part a header and a footer share.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshInternal {
    @NonNull
    View getView();

    /** Called when refreshing or loading ends; returns how long the finish animation lasts, in ms. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
