/*
 * Builds AnimatorSets that move, scale and fade a view all at once over 500 ms. Two of the sets
 * bring a view in from the lower left, and one takes it out to the left and down. Each method
 * reads the view's current width or height when it is called, so the view should already be laid
 * out; with a zero size those moves collapse to no movement. The sets are returned unstarted and
 * leave the view at their final property values.
 */
package com.mivefen.live.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;

public class ViewAnimationHelper {

    /**
     * Computed once, when the class is first initialized, from the context held by DeviceAppInfo,
     * so that context must be available before this class is first used. The value is the result
     * of ScreenUtils.dpToPx for 300, negated.
     */
    private static final int START_TRANSLATION_X = -ScreenUtils.dpToPx(DeviceAppInfo.getInstance().getContext(), 300.0F);

    /**
     * In milliseconds; setDuration on each set applies it to every child animator in that set.
     */
    private static final int ANIMATION_DURATION = 500;

    public static AnimatorSet createEnterAnimation(View view) {
        ObjectAnimator objectAnimatorTransferX = new ObjectAnimator();
        objectAnimatorTransferX = ObjectAnimator.ofFloat(view, "translationX", START_TRANSLATION_X, 0f);

        ObjectAnimator objectAnimatorTransferY = new ObjectAnimator();
        // Starts one view height below the resting place; for a 200 px tall view it rises from 200
        // to 0.
        objectAnimatorTransferY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1.0f);

        AnimatorSet objectAnimatorSet = new AnimatorSet();

        objectAnimatorSet.playTogether(objectAnimatorTransferX, objectAnimatorTransferY, objectAnimatorScaleX, objectAnimatorScaleY,
                objectAnimatorAlpha);

        objectAnimatorSet.setDuration(ANIMATION_DURATION);

        return objectAnimatorSet;
    }

    public static AnimatorSet createExitAnimation(View view) {
        ObjectAnimator objectAnimatorTransferX = new ObjectAnimator();
        // Ends one full width to the left. For a 400 × 200 view it ends at translationX -400, and
        // at translationY 160 from the 0.8 factor below.
        objectAnimatorTransferX = ObjectAnimator.ofFloat(view, "translationX", 0f, -view.getWidth());

        ObjectAnimator objectAnimatorTransferY = new ObjectAnimator();
        objectAnimatorTransferY = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight() * 0.8f);

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.0f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.0f);

        // Fades only to 0.1; with scale at 0 the view is invisible but stays in the layout and
        // keeps these values until something resets them.
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);

        AnimatorSet objectAnimatorSet = new AnimatorSet();

        objectAnimatorSet.playTogether(objectAnimatorTransferX, objectAnimatorTransferY, objectAnimatorScaleX, objectAnimatorScaleY,
                objectAnimatorAlpha);

        objectAnimatorSet.setDuration(ANIMATION_DURATION);

        return objectAnimatorSet;
    }


    public static AnimatorSet createSlideInFromLeftAnimation(View view) {

        ObjectAnimator objectAnimatorTransferX = new ObjectAnimator();
        // Unlike the enter set, the start offset follows the view's own width rather than the
        // fixed 300 value, so wider views start further out.
        objectAnimatorTransferX = ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 0f);

        ObjectAnimator objectAnimatorTranferY = new ObjectAnimator();
        objectAnimatorTranferY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1.0f);

        AnimatorSet objectAnimatorSet = new AnimatorSet();

        objectAnimatorSet.playTogether(objectAnimatorTransferX, objectAnimatorTranferY, objectAnimatorScaleX, objectAnimatorScaleY,
                objectAnimatorAlpha);

        objectAnimatorSet.setDuration(ANIMATION_DURATION);

        return objectAnimatorSet;
    }
}
