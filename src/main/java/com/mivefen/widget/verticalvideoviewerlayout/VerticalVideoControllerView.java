/*
 * Supplies the bottom control bar of a vertical video player as a controller component. The player
 * pushes play state, screen mode, lock, visibility and progress into it, and it sends the user's
 * taps and drags back through the ControlWrapper given in attach(). attach() has to run before any
 * callback that reads controlWrapper, such as the playing state or a seek bar event. Two seek bars
 * share one listener and the same progress: a full bar with times and a play button inside the
 * bottom container, and a slim bar shown in normal mode. The seeking flag couples the drag
 * callbacks to setProgress().
 */
package com.mivefen.widget.verticalvideoviewerlayout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Acts as its own click listener for the full-screen container and the play button, and as the
 * seek bar listener for both bars, so the callbacks tell sources apart by view id or by reading
 * fields rather than by the argument.
 */
public class VerticalVideoControllerView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set only by attach(). Every player command (toggle play, seek, progress timer, fade-out,
     * full screen) and every query (duration, buffer, video size, cutout) goes through it.
     */
    protected ControlWrapper controlWrapper;

    /**
     * True while the user drags a seek bar, so that setProgress() stops pushing playback progress into the
     * bars until the finger lifts.
     */
    private boolean seeking;

    private boolean autoRotate = true;

    // 10：普通模式，11：全屏模式
    private int screenMode = VideoView.PLAYER_NORMAL;

    /**
     * Slim bar along the bottom edge. It is visible in mode 10 and invisible in mode 11, and it
     * mirrors seekBar's progress and buffered progress from setProgress().
     */
    private SeekBar bottomSeekBar;

    private LinearLayout bottomContainer;
    private SeekBar seekBar;
    private ImageView playButton;
    private LinearLayout fullScreenContainer;
    private TextView totalTimeView;
    private TextView currentTimeView;

    /**
     * Two-element size array read from the player on each onProgressChanged() call; element 0 is
     * compared against element 1 to decide whether the full-screen button shows.
     */
    private int[] videoSize;

    public VerticalVideoControllerView(@NonNull Context context) {
        super(context);
        // The view starts hidden; onPlayStateChanged() shows it only for play state 3, and states -1, 0, 1, 2, 5
        // and 8 hide it again.
        setVisibility(View.GONE);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below search them; getLayoutId() runs here, inside the constructor.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        fullScreenContainer = (LinearLayout) findViewById(R.id.full_screen_container);

        // INVISIBLE keeps the button's space in the layout; onProgressChanged() later shows it
        // only for wide videos in mode 10.
        fullScreenContainer.setVisibility(View.INVISIBLE);

        fullScreenContainer.setOnClickListener(this);

        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        seekBar.setOnSeekBarChangeListener(this);

        currentTimeView = (TextView) findViewById(R.id.curr_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        bottomSeekBar = (SeekBar) findViewById(R.id.bottom_seek_bar);
        bottomSeekBar.setOnSeekBarChangeListener(this);

        // On API 22 and below the full seek bar's height is switched to wrap_content, overriding
        // whatever height the layout gives it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }


    /**
     * Same setup as the one-argument constructor; a change to any of the three constructors has to
     * be copied to the other two.
     */
    public VerticalVideoControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullScreenContainer = (LinearLayout) findViewById(R.id.full_screen_container);

        fullScreenContainer.setVisibility(View.INVISIBLE);

        fullScreenContainer.setOnClickListener(this);

        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        seekBar.setOnSeekBarChangeListener(this);

        currentTimeView = (TextView) findViewById(R.id.curr_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        bottomSeekBar = (SeekBar) findViewById(R.id.bottom_seek_bar);
        bottomSeekBar.setOnSeekBarChangeListener(this);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    public VerticalVideoControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullScreenContainer = (LinearLayout) findViewById(R.id.full_screen_container);

        fullScreenContainer.setVisibility(View.INVISIBLE);

        fullScreenContainer.setOnClickListener(this);

        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        seekBar.setOnSeekBarChangeListener(this);

        currentTimeView = (TextView) findViewById(R.id.curr_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        bottomSeekBar = (SeekBar) findViewById(R.id.bottom_seek_bar);
        bottomSeekBar.setOnSeekBarChangeListener(this);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    @Override
    public View getView() {
        return this;
    }


    /**
     * Hides the bottom bar when locked and shows it when unlocked, with no animation; onVisibilityChanged() acts on
     * this only in screen mode 11.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Selected on the play button means playing. States not listed here leave visibility and
        // the button unchanged.
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_START_ABORT:
                this.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PLAYING:
                this.playButton.setSelected(true);
                setVisibility(View.VISIBLE);

                // Pairs with stopProgress() in onStartTrackingTouch(); starting it on every entry
                // into the playing state resumes updates after a pause or buffering.
                controlWrapper.startProgress();

                break;
            case VideoView.STATE_PAUSED:
                this.playButton.setSelected(false);

                break;

            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // Buffering can happen while playing or paused, so the button follows isPlaying()
                // instead of a fixed value.
                this.playButton.setSelected(controlWrapper.isPlaying());
                break;

            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                //重置控制器，将控制器恢复到初始状态。
                setVisibility(View.GONE);
                // Both bars are cleared, including buffered progress, so the next playback starts
                // from an empty bar.
                bottomSeekBar.setProgress(0);
                bottomSeekBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
        }
    }

    public void setAutoRotate(boolean rotate) {
        this.autoRotate = rotate;
    }

    @Override
    public void onPlayerStateChanged(int screenMode) {
        // Values other than 10 and 11 leave screenMode and the views unchanged, but the cutout
        // padding below still runs.
        switch (screenMode) {
            case VideoView.PLAYER_NORMAL:
                this.screenMode = VideoView.PLAYER_NORMAL;
                fullScreenContainer.setSelected(false);

                bottomSeekBar.setVisibility(View.VISIBLE);

                // In mode 10 the full bottom bar is hidden and only the slim bar shows; in mode 11
                // it is the other way round, with the bottom bar shown by onVisibilityChanged().
                bottomContainer.setVisibility(View.INVISIBLE);

                break;

            case VideoView.PLAYER_FULL_SCREEN:
                this.screenMode = VideoView.PLAYER_FULL_SCREEN;
                fullScreenContainer.setSelected(true);

                bottomSeekBar.setVisibility(View.INVISIBLE);

                break;

        }

        // Pads both bars away from the cutout: none in portrait, left by the cutout height in
        // landscape, right in reverse landscape; any other requested orientation keeps the old
        // padding. With a cutout height of 80 in landscape both get left padding 80.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null && controlWrapper.hasCutout()) {
            //刘海屏处理
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = controlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
                bottomSeekBar.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(cutoutHeight, 0, 0, 0);
                bottomSeekBar.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, cutoutHeight, 0);
                bottomSeekBar.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean changed, Animation anim) {

        // In mode 10 the bottom container is left as onPlayerStateChanged() set it. Hiding here
        // uses GONE, while mode 10 uses INVISIBLE.
        if (screenMode == VideoView.PLAYER_FULL_SCREEN) {
            if (changed) {
                bottomContainer.setVisibility(View.VISIBLE);
                // The same animation slot serves showing and hiding, so the caller passes the
                // matching animation; null switches visibility without one.
                if (anim != null) {
                    bottomContainer.startAnimation(anim);
                }
            } else {
                bottomContainer.setVisibility(View.GONE);
                if (anim != null) {
                    bottomContainer.startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public void setProgress(int duration, int position) {
        // Skipping during a drag keeps playback ticks from pulling the bar away from the finger.
        if (seeking) return;
        if (seekBar != null) {
            // A duration of 0 or less disables seeking and leaves the bar where it was; it also
            // keeps the division below from using a zero divisor.
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Computed in double, so position * max cannot overflow int. With duration 200000,
                // position 50000 and a max of 1000: 50000 / 200000 = 0.25, times 1000 gives 250,
                // set on both bars.
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomSeekBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) { //缓冲达到95%及以上时按已全部缓冲显示
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomSeekBar.setSecondaryProgress(bottomSeekBar.getMax());
            } else {
                // The percentage is multiplied by 10, so 40 gives secondary progress 400 on each
                // bar.
                seekBar.setSecondaryProgress(percent * 10);
                bottomSeekBar.setSecondaryProgress(percent * 10);
            }
        }

        if (currentTimeView != null)
            currentTimeView.setText(PlayerUtils.stringForTime(duration));
        if (totalTimeView != null)
            totalTimeView.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, which works because this object is the listener for both
        // clickable views.
        int id = v.getId();
        if (id == R.id.full_screen_container) {
            //横竖屏切换
            fullScreenContainer.setVisibility(GONE);
            exitFullScreen();
        } else if (id == R.id.iv_play) {
            //播放暂停
            controlWrapper.togglePlay();
        }
    }


    /**
     * A subclass can supply another layout, but it must contain every id the constructors look up,
     * with the view types they cast to.
     */
    protected int getLayoutId() {
        return R.layout.vertical_video_player_video_controller_view;
    }

    /**
     * Reached only from the full-screen button, which onProgressChanged() shows only in mode 10,
     * so this toggle switches the player into full screen.
     */
    private void exitFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        controlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both bars and for programmatic changes as well, so every progress tick also
        // refreshes the full-screen button. In mode 10 it shows when the first size value is
        // nonzero and larger than the second: 1920 by 1080 shows it, 1080 by 1920 hides it; a null
        // or wrong-length array leaves it as it was.
        if (screenMode == VideoView.PLAYER_NORMAL) {

            videoSize = controlWrapper.getVideoSize();

            if (videoSize != null && videoSize.length == 2) {
                if (videoSize[0] != 0 && (videoSize[0]) > (videoSize[1])) {
                    fullScreenContainer.setVisibility(View.VISIBLE);
                } else {
                    fullScreenContainer.setVisibility(GONE);
                }
            }
        } else {
            fullScreenContainer.setVisibility(GONE);

        }

        // Progress set from setProgress() stops here; only a drag updates the time text.
        if (!fromUser) {
            return;
        }

        long duration = controlWrapper.getDuration();
        // Long arithmetic keeps duration * progress from overflowing. The divisor is
        // bottomSeekBar's max for whichever bar moved; with duration 200000, progress 250 and max
        // 1000 the result is 50000.
        long newPosition = (duration * progress) / bottomSeekBar.getMax();
        if (totalTimeView != null)
            totalTimeView.setText(PlayerUtils.stringForTime((int) newPosition));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before anything else so that setProgress() ignores playback updates for the whole drag.
        seeking = true;
        // Progress ticks and the auto-hide timer stay stopped for the whole drag; both restart in
        // onStopTrackingTouch().
        controlWrapper.stopProgress();
        controlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = controlWrapper.getDuration();
        // Same mapping as onProgressChanged(): with duration 200000, progress 500 and max 1000 it
        // seeks to 100000. The long result is cast to int for seekTo.
        long newPosition = (duration * seekBar.getProgress()) / bottomSeekBar.getMax();
        controlWrapper.seekTo((int) newPosition);
        // Cleared only after seekTo, so setProgress() does not move the bar back to the old position between
        // release and the seek.
        seeking = false;
        controlWrapper.startProgress();

        // Restarts the auto-hide timer that onStartTrackingTouch() stopped.
        controlWrapper.startFadeOut();
    }

}
