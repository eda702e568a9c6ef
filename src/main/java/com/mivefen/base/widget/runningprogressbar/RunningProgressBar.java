/*
 * Adds a one-call fill animation to a standard ProgressBar: animateProgress reads the current
 * progress and replays it from zero over a fixed one-second ValueAnimator, feeding each frame back
 * through setProgress.
 */
package com.mivefen.base.widget.runningprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RunningProgressBar extends ProgressBar {
    private static final int duration = 1000;

    public RunningProgressBar(Context context) {
        super(context);
    }

    public RunningProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * set text one by one ,let the progressbar is running
     */
    public void animateProgress() {
        try {
            // Progress is read once, before the animator starts; with progress 60 the bar is
            // redrawn from 0 up to 60, and any setProgress made during the run is overwritten by
            // the next frame.
            ValueAnimator animator = ValueAnimator.ofInt(0, getProgress());
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                //这是一个监听器，你可以在里面得到  动画的 时间点的Value的值
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress(Integer.parseInt(animation.getAnimatedValue() + ""));
                }
            });
            animator.start();
        } catch (Exception e) {
            return;
        }
    }
}
