/*
 * A RelativeLayout that inflates ad_detail_text_layout into itself and lets the user drag the
 * whole panel up and down. It claims every touch: onInterceptTouchEvent keeps events from the
 * children and onTouchEvent consumes them. dispatchTouchEvent records where a press starts and
 * shifts the view by each move's offset.
 */
package com.mivefen.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mivefen.R;
import com.mivefen.base.tool.ScreenUtils;

public class InfoTextView extends RelativeLayout {


    /**
     * Distance in pixels from the screen bottom that the top may be dragged down to.
     */
    private int minTopOffset=600;
    private int touchStartY;
    private int deltaY;
    private Context context;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }


    public InfoTextView(Context context) {
        super(context);
        this.context=context;
        inflateLayout();
    }
    public InfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflateLayout();
    }

    public InfoTextView(Context context, AttributeSet attrs,int deafultStyle){
        super(context,attrs,deafultStyle);
        this.context=context;
        inflateLayout();
    }

    private void inflateLayout() {

        RelativeLayout.inflate(this.context, R.layout.ad_detail_text_layout,this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean intercept = false;
        // Y is relative to this view, so after each shift it is measured from the view's new
        // position.
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                intercept = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - touchStartY;
                this.deltaY=deltaY;
                int  top = ScreenUtils.getScreenHeight(context);
                // Downward moves are allowed only while the top is above screenHeight - 600, and
                // upward moves only while the top is below screenHeight - measuredHeight; on a
                // 1920 screen, dragging down stops once the top reaches 1320.
                if(getTop()<top-minTopOffset || deltaY<0) {
                    if ((deltaY > 0 && getTop() < top - minTopOffset) || (deltaY < 0 && getTop() > top - getMeasuredHeight()))
                        layout(getLeft(), getTop() + deltaY, getRight(), getBottom() + deltaY);
                }
                break;
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
        return intercept || super.dispatchTouchEvent(event);
    }
}
