/*
 * A bottom control bar for a video view that reacts to the play-state and screen-mode callbacks of
 * IControlComponent and drives the controller handed to it in attach. attach must run before any
 * callback, click or seek-bar touch, since they all call the controller. setProgress fills the
 * seek bar, a thin bottom progress bar and three time labels. While the user drags, the seeking
 * flag blocks those updates, and releasing the bar seeks and restarts progress and fade-out. In
 * compact mode, hiding the controls leaves only the remaining-time label and the thin bar showing.
 */
package com.mivefen.widget.verticalvideoviewerlayout.list;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivefen.widget.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 底部播放控制栏
 */
public class ListPlayerComponent extends FrameLayout implements IControlComponent,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Null until attach is called; every callback below dereferences it.
     */
    protected ControlWrapper controller;

    private ImageView fullScreenButton;

    /**
     * 底部区域显示进度和全屏按钮
     */
    private LinearLayout bottomContainer;

    /**
     * 底部播放进度条
     */
    private SeekBar seekBar;

    private TextView currentTimeView;

    private TextView totalTimeView;

    private TextView remainTimeView;

    /**
     * 底部播放按钮
     */
    private ImageView playButton;

    /**
     * 底部进度条
     */
    private ProgressBar bottomProgressBar;

    /**
     * 是否处于拖动进度条
     */
    private boolean seeking;

    /**
     * Defaults to true; read only when a state or visibility change arrives, so changing it does
     * not alter views already shown.
     */
    private boolean compactMode = true;

    /**
     * Starts hidden and inflates its layout into itself; onPlayStateChanged makes it visible when
     * playback reaches STATE_PLAYING.
     */
    public ListPlayerComponent(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullScreenButton = findViewById(R.id.fullScreenButton);
        fullScreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottomContainer);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeView = findViewById(R.id.currentTime);
        totalTimeView = findViewById(R.id.totalTime);
        remainTimeView = findViewById(R.id.remainTime);
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottomProgress);

        // On API 22 and below the seek bar's layout height is replaced with wrap_content,
        // overriding the value from the layout file.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Repeats the one-argument constructor's steps; any change to view setup must be made in all
     * three constructors.
     */
    public ListPlayerComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullScreenButton = findViewById(R.id.fullScreenButton);
        fullScreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottomContainer);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeView = findViewById(R.id.currentTime);
        totalTimeView = findViewById(R.id.totalTime);
        remainTimeView = findViewById(R.id.remainTime);
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottomProgress);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    public ListPlayerComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullScreenButton = findViewById(R.id.fullScreenButton);
        fullScreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottomContainer);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeView = findViewById(R.id.currentTime);
        totalTimeView = findViewById(R.id.totalTime);
        remainTimeView = findViewById(R.id.remainTime);
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottomProgress);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Despite its name this calls toggleFullScreen, so it enters full screen from normal mode and
     * leaves it from full screen.
     */
    private void exitFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        controller.toggleFullScreen(activity);
    }

    /**
     * Subclasses may return another layout, but it must contain every id the constructors look up,
     * or the listener calls there hit a null view.
     */
    protected int getLayoutId() {
        return R.layout.listPlayerComponent;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States not listed here leave the bar as it is.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                setVisibility(GONE);
                break;
            // Idle and completed also zero both bars' primary and secondary progress, so the next
            // playback starts from empty bars.
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                bottomProgressBar.setProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            // In compact mode, controller.isShowing() decides whether the full bottom bar or only the
            // remaining-time label shows. Outside compact mode the bar stays hidden.
            case VideoView.STATE_PLAYING:
                playButton.setSelected(true);
                if (compactMode) {
                    if (controller.isShowing()) {
                        bottomProgressBar.setVisibility(GONE);
                        remainTimeView.setVisibility(GONE);
                        bottomContainer.setVisibility(VISIBLE);
                    } else {
                        bottomContainer.setVisibility(GONE);
                        remainTimeView.setVisibility(VISIBLE);
                    }
                } else {
                    bottomContainer.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                controller.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                playButton.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // During buffering the play button tracks controller.isPlaying() instead of
                // assuming either state.
                playButton.setSelected(controller.isPlaying());
                break;
        }
    }

    /**
     * 是否以极简模式显示ui
     */
    public void setCompactMode(boolean compact) {
        compactMode = compact;
    }

    @Override
    public void onPlayerStateChanged(int screenMode) {
        // Only the full-screen button's selected state follows the mode; any other mode leaves it
        // unchanged.
        switch (screenMode) {
            case VideoView.PLAYER_NORMAL:
                fullScreenButton.setSelected(false);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                fullScreenButton.setSelected(true);
                break;
        }
        // Padding changes only when an activity is found and controller.hasCutout() is true. Other
        // requested orientations keep their last padding.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && controller.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = controller.getCutoutHeight();
            // Portrait clears the inset, landscape pads the left side by the cutout height and
            // reverse landscape pads the right side, e.g. a 90 px cutout gives left padding 90 in
            // landscape.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
                bottomProgressBar.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(cutoutHeight, 0, 0, 0);
                bottomProgressBar.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, cutoutHeight, 0);
                bottomProgressBar.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Showing animates the container in and, in compact mode, hides the thin bar and remaining
        // label. Hiding reuses the same animation object on the container and, in compact mode,
        // fades the thin bar in from transparent over 300 ms.
        if (isVisible) {
            bottomContainer.setVisibility(VISIBLE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            if (compactMode) {
                bottomProgressBar.setVisibility(GONE);
                remainTimeView.setVisibility(GONE);
            }
        } else {
            bottomContainer.setVisibility(GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            if (compactMode) {
                remainTimeView.setVisibility(VISIBLE);
                bottomProgressBar.setVisibility(VISIBLE);
                AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
                alphaAnim.setDuration(300);
                bottomProgressBar.startAnimation(alphaAnim);
            }
        }
    }

    @Override
    public void attach(@NonNull ControlWrapper controller) {
        this.controller = controller;
    }

    @Override
    public void setProgress(int duration, int position) {
        // While dragging, nothing is updated, so the thumb and labels are not pulled back to the
        // playing position.
        if (seeking) return;
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Done in double to avoid int overflow; e.g. position 30000 of duration 120000
                // with a max of 1000 gives 0.25 × 1000 = 250. The same value goes to the thin bar,
                // which assumes both bars share that max.
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgressBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            // At 95% or more, both secondary bars are filled to their max. Below that, the percent
            // is scaled by 10, e.g. 40 becomes 400, which matches a max of 1000.
            int percent = controller.getBufferedPercentage();
            if (percent >= 95) {
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgressBar.setSecondaryProgress(bottomProgressBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgressBar.setSecondaryProgress(percent * 10);
            }
        }

        // currentTimeView gets the duration text, totalTimeView the position, and remainTimeView
        // the difference, e.g. 120000 − 30000 = 90000.
        if (currentTimeView != null)
            currentTimeView.setText(PlayerUtils.stringForTime(duration));
        if (totalTimeView != null)
            totalTimeView.setText(PlayerUtils.stringForTime(position));
        if (remainTimeView != null) {
            remainTimeView.setText(PlayerUtils.stringForTime(duration - position));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking is treated as hiding and unlocking as showing, both without animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullScreenButton) {
            exitFullScreen();
        } else if (id == R.id.playButton) {
            controller.togglePlay();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by setProgress above also fires this callback; only user drags pass this
        // check.
        if (!fromUser) {
            return;
        }
        long duration = controller.getDuration();
        // Computed in long so duration × progress cannot overflow int; e.g. 120000 × 250 / 1000 =
        // 30000, shown as a preview position while dragging.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (totalTimeView != null)
            totalTimeView.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting the flag and stopping progress and fade-out keeps the bar visible and unchanged
        // under the user's finger.
        seeking = true;
        controller.stopProgress();
        controller.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = controller.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        // The seek is issued before the flag is cleared and progress restarts, so later updates
        // start from the requested position.
        controller.seekTo((int) newPosition);
        seeking = false;
        controller.startProgress();
        controller.startFadeOut();
    }

    @Override
    public View getView() {
        return this;
    }
}
