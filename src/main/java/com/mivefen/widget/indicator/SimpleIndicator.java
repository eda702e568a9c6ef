/*
 * A centered text view that shows the 1-based position and the page total. setData sets both, and
 * bindViewPager rewrites the text on every page change using the total last passed to setData.
 */
package com.mivefen.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator of a photo pager: shows "current/total" and follows the pager's selected page.
 */
public class SimpleIndicator extends AppCompatTextView {
    private int count;

    public SimpleIndicator(Context context) {
        this(context, null);
    }

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void bindViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setData(count, position);
            }
        });
    }

    public void setData(int count, int current) {
        this.count = count;
        // Positions are 0-based, so setData(5, 0) shows "1/5". A count of 0 clears the text, which
        // is also what page changes show if setData was never called.
        setText(count > 0 ? (current + 1) + "/" + count : "");
    }
}
