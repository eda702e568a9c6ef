/*
 * A RelativeLayout that inflates ad_detail_text_layout into itself and keeps every touch gesture
 * for itself. dispatchTouchEvent records the Y of ACTION_DOWN and reports it as handled without
 * passing it down. Later events go through normal dispatch, where onInterceptTouchEvent takes them
 * from the children and onTouchEvent consumes them, so the inflated child views receive no touch
 * input.
 */
package com.mivefen.bm_home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mivefen.R;

public class AdDetailTextView extends RelativeLayout {
    private int lastTouchY;
    private int dragThreshold = 600;
    private Context context;
    private int spacing;

    public AdDetailTextView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public AdDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public AdDetailTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    /**
     * Reads the context field, so each constructor must assign it before calling this. Passing
     * this as the root attaches the inflated views directly as children.
     */
    private void inflateLayout() {
        AdDetailTextView.inflate(context, R.layout.ad_detail_text_layout, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int currentY = (int) event.getY();
        int actionMasked = event.getAction();
        boolean handled = false;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = currentY;
                handled = true;
                break;
        }
        if (!handled && !super.dispatchTouchEvent(event)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


}
