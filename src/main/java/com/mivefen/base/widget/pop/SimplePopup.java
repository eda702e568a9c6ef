/*
 * Shows layout n4 as a popup with no views to bind or set up, and returns true from
 * shouldDismissOnTouch.
 */
package com.mivefen.base.widget.pop;

import android.content.Context;

import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;

public class SimplePopup extends BasePopupWindow {
    public SimplePopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n4;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }
}
