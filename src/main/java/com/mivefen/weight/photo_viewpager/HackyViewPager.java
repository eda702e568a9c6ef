/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException raised there is
 * swallowed instead of crashing.
 */
package com.mivefen.weight.photo_viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of zoomable photos: a pinch that ends outside the pager's pointer tracking makes
 * ViewPager throw; such a touch is simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Answering false leaves the event to the child view, so the photo's own gesture
            // handling still receives it.
            return false;
        }
    }
}
