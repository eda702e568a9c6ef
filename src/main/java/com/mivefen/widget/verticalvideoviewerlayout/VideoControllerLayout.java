package com.mivefen.widget.verticalvideoviewerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Controller that keeps the view G hidden after every state change and consumes double taps.
 */
public class VideoControllerLayout extends xyz.doikki.videocontroller.StandardVideoController {
    public VideoControllerLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this two-argument constructor hides G at creation; the single-argument one leaves G as
     * the superclass set it.
     */
    public VideoControllerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        G.setVisibility(View.GONE);
    }

    @Override
    protected void A(int percent) {
        super.A(percent);
        // Hide G again after the superclass has handled the change, so the superclass cannot leave
        // it showing.
        G.setVisibility(View.GONE);
    }

    @Override
    protected void B(int percent) {
        super.B(percent);
        G.setVisibility(View.GONE);
    }

    @Override
    protected void C(boolean isFullScreen, Animation anim) {
        super.C(isFullScreen, anim);
        G.setVisibility(View.GONE);
    }

    @Override
    protected void w(boolean isLocked) {
        super.w(isLocked);
        G.setVisibility(View.GONE);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap is handed to a.w() and consumed, in place of the superclass behaviour.
        a.w();
        return true;
    }

}
