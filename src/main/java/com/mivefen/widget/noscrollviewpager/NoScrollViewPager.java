/*
 * A ViewPager whose swipe paging can be switched off. While the noScroll flag is set, both touch
 * entry points report the event as unhandled before the pager's own drag logic runs, so pages
 * change only through setCurrentItem. The one-argument setCurrentItem also switches pages without
 * animation.
 */
package com.mivefen.widget.noscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Describe:禁止滚动的viewpager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so a newly created pager ignores swipes until setNoScroll(false) is called.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Routes to the two-argument form with smoothScroll false, so callers of this overload get
        // an instant page switch.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits: when noScroll is true the superclass is never called, so no drag is
        // tracked and the event is reported unhandled.
        return !noScroll && super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the child pages instead of claiming them as a
        // horizontal drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
