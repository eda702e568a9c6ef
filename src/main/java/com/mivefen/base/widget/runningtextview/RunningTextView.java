/*
 * Turns a TextView's numeric text into a counting animation: each entry point builds a new
 * ValueAnimator over the shared duration field and writes every animated value back with setText,
 * so the view shows the intermediate numbers as strings. animateFloatText and animateIntText take
 * the current text as the end value and count up from zero, while runNumber takes both ends from
 * the caller. setDuration affects only animators created after it is called, because each method
 * reads the field when it builds its animator.
 */
package com.mivefen.base.widget.runningtextview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义TextView，实现动态数字滚动的效果
 */
@SuppressLint("AppCompatCustomView")
public class RunningTextView extends TextView {

    private int duration = 1000;

    public RunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RunningTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    /**
     * set text one by one ,let the float is running
     */
    public void animateFloatText() {
        try {
            // Text that does not parse as a float, such as an empty string, throws here and the
            // catch below returns with the text unchanged; a text of "7" is replaced by Float
            // strings and ends as "7.0".
            ValueAnimator animator = ValueAnimator.ofFloat(0f, Float.parseFloat(RunningTextView.this.getText() + ""));
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                //这是一个监听器，你可以在里面得到  动画的 时间点的Value的值
                public void onAnimationUpdate(ValueAnimator animation) {
                    RunningTextView.this.setText(animation.getAnimatedValue() + "");
                }
            });
            animator.start();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * set text one by one ,let the number is running
     */
    public void animateIntText() {
        try {
            // Only plain integer text parses; "12.5" throws and is swallowed, leaving the text as
            // it was.
            ValueAnimator animator = ValueAnimator.ofInt(0, Integer.parseInt(RunningTextView.this.getText() + ""));
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                //这是一个监听器，你可以在里面得到  动画的 时间点的Value的值
                public void onAnimationUpdate(ValueAnimator animation) {
                    RunningTextView.this.setText(animation.getAnimatedValue() + "");
                }
            });
            animator.start();
        } catch (Exception e) {
            return;
        }
    }

    public void onSizeChange(int w, int h) {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Runs the shown number from one value to another.
     */
    public void runNumber(int from, int to) {
        // There is no try here, so a negative duration rejected by ValueAnimator.setDuration
        // reaches the caller; a from greater than to counts down, for example 10 to 0.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                RunningTextView.this.setText(animation.getAnimatedValue() + "");
            }
        });
        animator.start();
    }
}
