/*
 * A ListView that records in the static atTop flag whether it is scrolled to the very top, and
 * takes touch events from its rows whenever it is not. Each constructor installs a scroll listener
 * that recomputes the flag, and onInterceptTouchEvent reads it. Because the flag is static, every
 * instance shares it, and the list that scrolled last sets it for all of them.
 */
package com.mivefen.bm_home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class NestedScrollListView extends ListView {

    public NestedScrollListView(Context context) {
        super(context);

        initScrollListener();

    }

    public NestedScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScrollListener();

    }

    public NestedScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();

    }


    private void initScrollListener() {
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.e("xxxx", "" + getMyScrollY());
                if (getMyScrollY() == 0) {
                    atTop = true;

                } else {

                    atTop = false;

                }
            }
        });
    }


    public static boolean atTop = true;


    /**
     * Estimates the offset as the first visible position times the first child's height, plus how
     * far that child sits above the top, assuming equal row heights. For example, position 3,
     * height 100 and top -40 give 340. With no children it returns 0.
     */
    public int getMyScrollY() {
        View firstChild = getChildAt(0);
        if (firstChild == null) {
            return 0;
        }

        int firstVisiblePosition = getFirstVisiblePosition();
        int top = firstChild.getTop();

        return -top + firstVisiblePosition * firstChild.getHeight();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Away from the top it intercepts every event, so rows get none and the list handles the
        // gesture itself.
        if (atTop) {
            return super.onInterceptTouchEvent(ev);

        } else {
            return true;
        }


    }

}
