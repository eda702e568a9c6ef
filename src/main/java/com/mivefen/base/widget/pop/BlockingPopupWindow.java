/*
 * Shows layout o4 as a popup that takes neither focus nor outside touches and swallows key events.
 * It exposes its inner FrameLayout so callers can place their own content in it.
 */
package com.mivefen.base.widget.pop;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mivefen.base.R;
import com.mivefen.base.BasePopupWindow;

public class BlockingPopupWindow extends BasePopupWindow {
    private FrameLayout container;

    public BlockingPopupWindow(Context context) {
        super(context);
        setFocusable(false);
        setOutsideTouchable(false);
        // Consume every key event so the popup cannot be closed from the keyboard.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o4;
    }

    @Override
    protected void initData() {
        container = rootView.findViewById(R.id.N4);
    }

    /**
     * Returns null until initData has looked the frame up, so content can only be added after
     * that.
     */
    public FrameLayout getContainer() {
        return container;
    }
}
