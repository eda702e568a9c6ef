/*
 * Builds three frame-by-frame AnimationDrawable sequences from numbered drawable resources: a
 * looping 35-frame sequence, a looping 54-frame sequence and a 30-frame sequence that plays once.
 * Each factory method creates a fresh drawable and appends its frames in ascending resource order,
 * with a fixed 31 ms per frame. It then sets the looping flag and returns the drawable without
 * starting it. No state is kept between calls, so every call reloads all of its frame drawables
 * from the given Context's resources. The caller attaches the result to a view and calls start()
 * itself.
 */
package com.mivefen.live.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.mivefen.live.R;

/**
 * Holds only static factory methods and has no fields, so the methods can be called in any order
 * and from any number of places without affecting one another.
 */
public class FrameAnimationFactory {

    /**
     * Returns a looping drawable of 35 frames at 31 ms each, so one pass lasts 35 × 31 = 1085 ms
     * before it wraps back to loading_frame_01. The Context is used only to reach its Resources. A
     * null Context throws NullPointerException on the first frame, and a missing frame resource
     * throws Resources.NotFoundException, so no partly built drawable is ever returned.
     */
    public static AnimationDrawable createLoadingAnimation(Context mContext) {
        // A new instance is built on every call, so each caller gets its own current frame and
        // playback state instead of sharing one running sequence.
        AnimationDrawable animationDrawable1 = new AnimationDrawable();
        // Frames play in the order they are added, so the order of these calls is the display
        // order; the second argument is that frame's duration in milliseconds.
        // Resources.getDrawable(int) is called without a theme.
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_01), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_02), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_03), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_04), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_05), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_06), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_07), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_08), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_09), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_10), 31);

        // The cycle length is the frame count times 31 ms. For example, dropping frames 31 to 35
        // would shorten a pass to 30 × 31 = 930 ms, and changing the 31 on only some frames would
        // make the motion uneven.
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_11), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_12), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_13), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_14), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_15), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_16), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_17), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_18), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_19), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_20), 31);

        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_21), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_22), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_23), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_24), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_25), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_26), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_27), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_28), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_29), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_30), 31);

        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_31), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_32), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_33), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_34), 31);
        animationDrawable1.addFrame(mContext.getResources().getDrawable(R.drawable.loading_frame_35), 31);

        // false makes the sequence start again from the first frame after the last one, instead of
        // stopping, until stop() is called on the drawable.
        animationDrawable1.setOneShot(false);

        // Returned unstarted, with the first frame as the current one; nothing plays until the
        // caller attaches the drawable and calls start().
        return animationDrawable1;
    }

    /**
     * Built the same way as the loading sequence but from the 54 refresh_frame resources, giving a
     * looping pass of 54 × 31 = 1674 ms. All 54 drawables are fetched up front, so the cost of
     * creating it grows with the frame count. Calling this again, for example on every refresh,
     * repeats all of that loading rather than reusing an earlier result.
     */
    public static AnimationDrawable createRefreshAnimation(Context mContext) {
        AnimationDrawable animationDrawable2 = new AnimationDrawable();
        // The refresh frames run contiguously from refresh_frame_01 to refresh_frame_54, each
        // added exactly once, so every frame is shown for the same 31 ms.
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_01), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_02), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_03), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_04), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_05), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_06), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_07), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_08), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_09), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_10), 31);

        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_11), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_12), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_13), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_14), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_15), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_16), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_17), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_18), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_19), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_20), 31);

        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_21), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_22), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_23), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_24), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_25), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_26), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_27), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_28), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_29), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_30), 31);

        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_31), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_32), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_33), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_34), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_35), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_36), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_37), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_38), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_39), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_40), 31);

        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_41), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_42), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_43), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_44), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_45), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_46), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_47), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_48), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_49), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_50), 31);

        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_51), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_52), 31);
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_53), 31);
        // Last frame of the pass; after its 31 ms the loop shows refresh_frame_01 again.
        animationDrawable2.addFrame(mContext.getResources().getDrawable(R.drawable.refresh_frame_54), 31);

        // Looping like the loading sequence; the two differ only in their frames and in the length
        // of a pass.
        animationDrawable2.setOneShot(false);

        return animationDrawable2;
    }

    /**
     * Builds a 30-frame sequence that runs once: 30 × 31 = 930 ms from one_shot_frame_01 to
     * one_shot_frame_30. Unlike the two looping factories, the drawable is finished after a single
     * pass. Replaying it needs stop() followed by start(), or a fresh drawable from another call.
     */
    public static AnimationDrawable createOneShotAnimation(Context mContext) {
        AnimationDrawable animationDrawable3 = new AnimationDrawable();
        // The same per-frame time as the other sequences, so all three advance at the same rate
        // and differ only in their length and in whether they loop.
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_01), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_02), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_03), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_04), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_05), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_06), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_07), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_08), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_09), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_10), 31);

        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_11), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_12), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_13), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_14), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_15), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_16), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_17), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_18), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_19), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_20), 31);

        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_21), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_22), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_23), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_24), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_25), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_26), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_27), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_28), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_29), 31);
        animationDrawable3.addFrame(mContext.getResources().getDrawable(R.drawable.one_shot_frame_30), 31);

        // true makes the drawable stop on the last added frame, so one_shot_frame_30 stays visible
        // after playback ends rather than the view going back to the first frame.
        animationDrawable3.setOneShot(true);

        // Returned unstarted, like the other two, so the caller decides when the single pass
        // begins.
        return animationDrawable3;
    }
}
