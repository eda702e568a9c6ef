package com.mivefen.widget.verticalvideoviewerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Controller that keeps the loading progress hidden after every state change and consumes double taps.
 */
public class VideoControllerLayout extends xyz.doikki.videocontroller.StandardVideoController {
    public VideoControllerLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this two-argument constructor hides the loading progress at creation; the single-argument one leaves it as
     * the superclass set it.
     */
    public VideoControllerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Hide it again after the superclass has handled the change, so the superclass cannot leave
        // it showing.
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        super.onLockStateChanged(isLocked);
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap is handed to togglePlay() and consumed, in place of the superclass behaviour.
        mControlWrapper.togglePlay();
        return true;
    }

}
