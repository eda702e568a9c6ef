/*
 * Extends the AppBarLayout scrolling behavior so that it owns the OverScroller used for its
 * flings, attaching it to an inherited private field by reflection when built from XML attributes.
 * Before each nested pre-scroll it stops any fling still running on that scroller, and during
 * non-touch scrolls it can stop the child's nested scroll, then defers to the inherited handling.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * Stays null when built with the no-argument constructor, in which case the abort step in
     * onNestedPreScroll is skipped.
     */
    private OverScroller scroller;

    public CustomBehavior() {
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initScroller(context);
    }

    /**
     *  利用反射机制将自己的OverScroller对象设置到父类的mScroller字段
     *
     * @param context
     */
    private void initScroller(Context context){
        if(this.scroller == null){

            this.scroller = new OverScroller(context);

            try{
                // The lookup climbs two levels from the runtime class, so the level depends on the
                // instance's actual class; if the field is not found or cannot be set, the
                // exception is swallowed and the field keeps whatever value it had.
                Field fieldScroller = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
                fieldScroller.setAccessible(true);
                fieldScroller.set(this,this.scroller);
            }catch(Exception e){
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();

        return super.onInterceptTouchEvent(parent, child, ev);
    }




    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {

        // computeScrollOffset returns true while an animation is still running, so a fling left
        // over from the last gesture is aborted before the new scroll is applied.
        if(this.scroller != null && this.scroller.computeScrollOffset()){
            this.scroller.abortAnimation();
        }

        // Type 1 is a non-touch (fling) scroll; when getTopAndBottomOffset() returns 0 the nested scroll on the target
        // is stopped before the parent handles it.
        if(type == 1 && (getTopAndBottomOffset() == 0)) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

    }

}
