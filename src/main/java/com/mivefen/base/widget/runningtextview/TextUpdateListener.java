/*
 * Update listener that writes each animated value of a ValueAnimator, in its string form, into the
 * RunningTextView given at construction.
 */
package com.mivefen.base.widget.runningtextview;

import android.animation.ValueAnimator;

class TextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RunningTextView textView;

    TextUpdateListener(RunningTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {

        textView.setText(animation.getAnimatedValue() + "");
    }
}
