/*
 * Moves a view vertically by progress pixels down, then the same distance above its rest position,
 * then back, over two seconds with linear timing.
 */
package com.mivefen.base.tool;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ViewShakeAnimator {
    public static void shakeView(View view,int progress) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, progress, -progress, 0});
        animator.setRepeatCount(2);
        // -1 is ValueAnimator.INFINITE and replaces the earlier count, so the shake runs until the
        // animator is cancelled. The animator is not returned to the caller.
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.start();
    }
}
