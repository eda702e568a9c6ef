/*
 * Wraps a TXVodPlayer in an inflated control layout with play/pause, mute, fullscreen, a seek bar,
 * time texts, a loading view and a retry text. Callers start playback with playUrl, playUrlAt or
 * switchUrl. vodListener then turns player events into UI changes and forwards them to a
 * PlayerListener. Two handlers repeat every 3 s from construction: one pauses playback when the
 * app is not in the foreground, the other auto-hides the controls. Fullscreen moves the root view
 * into a NewsVideoPopup, and the popup's dismiss listener puts it back into the inline container;
 * release stops the player and cancels both repeating tasks.
 */
package com.mivefen.player.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import listener.SafeClickListener;

public class VideoPlayerController implements View.OnClickListener {

    private ViewGroup container;
    private Context context;
    private String playUrl;
    private NewsItemBean newsItem;
    private ChangShaNewsItem changShaNewsItem;
    private View rootView;
    private TXCloudVideoView videoView;
    private ImageView playPauseButton;
    private TextView currentTimeText;
    private TextView durationText;
    private SeekBar seekBar;
    private LinearLayout controlBar;
    private ImageView fullscreenButton;
    private ImageView muteButton;
    private View loadingView;
    private TextView errorText;
    /**
     * True between the start and end of a seek-bar drag; progress events are ignored meanwhile so
     * the thumb is not pulled away from the user's finger.
     */
    boolean isSeeking = false;
    /**
     * When false, progress events still reach the listener, but the seek bar and time texts are
     * not updated.
     */
    boolean showProgress = false;
    boolean controlsVisible = true;
    /**
     * While true, setControlsVisible returns before changing anything.
     */
    boolean locked = false;

    /**
     * Derived in onNetStatus from the reported frame size or set through setVerticalVideo;
     * toggleFullscreen reads it to decide whether to rotate to landscape.
     */
    private boolean verticalVideo = false;
    /**
     * Copied from the container's layout params in adjustToContainer, so they can hold the
     * negative MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * 0 means inline and 270 means the fullscreen popup is showing; toggleFullscreen acts only on
     * these two values.
     */
    private int rotationAngle = 0;

    /**
     * 时间文字是否显示
     */
    boolean timeVisible = true;

    /**
     * 当前播放的最大值，总时长
     */
    private int duration;


    private TimeFormatter timeFormatter = new TimeFormatter();
    private LayoutInflater layoutInflater;

    /**
     * Set by play, resume and seek, and cleared by a manual pause on the button; onResume restarts
     * only when it is true, so a video the user paused stays paused when the Activity returns.
     */
    private boolean canResume = false;

    /**
     * 记录用户是否在手动暂停，如果在手动暂停的状态时播放进度会出现变化
     * 需要手动再暂停一次。
     */
    private boolean userPaused = false;
    /**
     * Both handlers use the no-argument constructor, so the controller must be built on a Looper
     * thread such as the main thread, and their runnables touch views on it.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable;

    private Handler hideHandler = new Handler();
    private Runnable hideRunnable;

    private ActivityManager activityManager;

    public VideoPlayerController(Context context) {
        this.context = context;
        initView();
    }

    public VideoPlayerController(Context context, ViewGroup parent) {
        this.context = context;
        this.container = parent;

        initView();
    }

    /**
     * Delay before the first auto-hide check and between each later check.
     */
    private static final int HIDE_DELAY_MS = 3000;

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            FsLog.logError("-----------onStopTrackingTouch---", "" + seekBar.getProgress());
            isSeeking = false;
            // The bar's progress is in milliseconds (filled from EVT_PLAY_PROGRESS_MS), so a
            // release at 12 700 seeks to second 12.
            seekTo((int) (seekBar.getProgress() / 1000f));
        }
    };


    public interface ActionCallback {
        void onAction();
    }


    private TXVodPlayer vodPlayer;


    private PlayerListener playerListener;
    private PlayStateListener playStateListener;


    /**
     * Every event branch is skipped while playerListener is null; initView installs a no-op
     * listener so events are handled until setPlayerListener replaces it.
     */
    private ITXVodPlayListener vodListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
            if (playerListener != null) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    //播放结束
                    FsLog.logLong("----------PLAY_EVT_PLAY_END");

                    // Rewinds and pauses before the listener hears about the end.
                    onPlayEnd();
                    playerListener.onPlayEnd();


                } else if (event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {
                    FsLog.logLong("----------PLAY_EVT_VOD_LOADING_END");
                    {
                        loadingView.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                    }

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    FsLog.logLong("----------PLAY_EVT_PLAY_BEGIN");
                    {
                        loadingView.setVisibility(View.GONE);
                    }
                    errorText.setVisibility(View.GONE);

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    FsLog.logLong("----------PLAY_EVT_PLAY_LOADING");
                    {
                        playerListener.onLoading();
                        loadingView.setVisibility(View.VISIBLE);
                    }

                } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
                    FsLog.logLong("----------PLAY_EVT_VOD_PLAY_PREPARED");

                    {
                        playerListener.onPrepared();
                        loadingView.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                    }
                } else if (event == -2301) {
                    FsLog.logLong("----------PLAY_ERR_NET_DISCONNECT");
                    {
                        playerListener.onNetError();
                        pausePlay();
                        errorText.setVisibility(View.VISIBLE);
                    }


                } else if (event == 3002) {
                    FsLog.logLong("----------PLAY_WARNING_SEVER_CONN_FAIL");
                    {
                        playerListener.onWarning();
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {

                    // Progress is not applied during a drag or while the player reports it is not
                    // playing.
                    if (isSeeking) {
                        return;
                    }

                    if (!vodPlayer.isPlaying()) {
                        return;
                    }

                    if (userPaused) {
                        FsLog.logLong("----------isUserPause");

                        // pausePlay sets userPaused back to true, so clearing the flag must come
                        // after the call.
                        pausePlay();
                        userPaused = false;
                    }


                    int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    if (showProgress) {
                        // Max and progress share the millisecond scale, e.g. progress 65 000 of
                        // duration 180 000 puts the thumb at about 36 percent.
                        duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                        seekBar.setMax(duration);
                        seekBar.setProgress(progress);
                        currentTimeText.setText("" + timeFormatter.format(progress));
                        durationText.setText("" + timeFormatter.format(duration));
                    }

                    playerListener.onProgress(param);

                }
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle param) {
            int netSpeed = param.getInt(TXLiveConstants.NET_STATUS_NET_SPEED);
            videoWidth = param.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH);
            videoHeight = param.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT);
            verticalVideo = videoWidth < videoHeight;


        }
    };


    /**
     * Clears the manual-pause flag and re-allows onResume before resuming, then tells the state
     * listener.
     */
    private void resumePlay() {
        userPaused = false;
        canResume = true;
        vodPlayer.resume();
        playPauseButton.setImageResource(R.drawable.icon_pause);
        if (playStateListener != null) {
            playStateListener.onResumed();
        }
    }


    /**
     * Runs only once the privacy-agreement preference is true. An empty .nomedia file keeps the
     * media scanner from indexing the cached videos; creation failures are only printed.
     */
    private void createNoMediaFile() {
        boolean agreePrivate = PreferenceStore.getInstance(context).getBoolean("agree_private", false);
        if (agreePrivate) {
            File noMediaFile = new File(getCacheDirPath() + ".nomedia");
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private NewsVideoPopup playerPopup;

    /**
     * Runs from the popup's dismiss listener. It returns the screen to portrait, detaches the root
     * view from the popup, re-sizes it from the container's layout params and re-adds it inline,
     * and resets rotationAngle so the next fullscreen tap opens the popup again. container must be
     * non-null.
     */
    private void restoreOrientation() {
        {
            rotationAngle = 0;
            fullscreenButton.setImageResource(R.drawable.icon_fullscreen);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (getRootView().getParent() != null) {
                ((ViewGroup) getRootView().getParent()).removeView(getRootView());
            }
            adjustToContainer(container);
            container.addView(getRootView());
        }
    }

    private String getCacheDirPath() {
        // Ends with a slash, so appended names such as .nomedia land inside the video folder.
        return context.getCacheDir().getPath() + "/FSNews/video/";
    }

    /**
     * Order matters here: views are bound before the player uses videoView, and both repeating
     * runnables are posted here, so they run from construction until release removes them.
     */
    private void initView() {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.video_player, null);
        videoView = rootView.findViewById(R.id.videoView);
        loadingView = rootView.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        seekBar = rootView.findViewById(R.id.seekBar);
        controlBar = rootView.findViewById(R.id.controlBar);
        controlBar.setVisibility(View.INVISIBLE);
        fullscreenButton = rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        muteButton = rootView.findViewById(R.id.mute);
        muteButton.setOnClickListener(this);
        muteButton.setSelected(false);

        playPauseButton = rootView.findViewById(R.id.playPause);
        playPauseButton.setOnClickListener(this);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        durationText = rootView.findViewById(R.id.totalTime);
        currentTimeText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);

        errorText = rootView.findViewById(R.id.errorRetry);
        errorText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                // 进度条以毫秒计，seek 以秒计
                playUrlAt(playUrl, seekBar.getProgress() / 1000);
            }
        });
        seekBar.setVisibility(View.INVISIBLE);
        seekBar.setOnSeekBarChangeListener(seekListener);

        vodPlayer = new TXVodPlayer(context);
        vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        createNoMediaFile();


        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        // Progress events arrive every 200 ms and drive the seek bar and time texts.
        playConfig.setProgressInterval(200);
        playConfig.setCacheFolderPath(getCacheDirPath());
        playConfig.setMaxCacheItems(10);//最大缓存个数
        playConfig.setHeaders(RequestHeaders.getHeaders());

        vodPlayer.setConfig(playConfig);
        vodPlayer.setPlayerView(videoView);
        progressRunnable = new Runnable() {
            @Override
            public void run() {//保证应用处于前台才会继续处于播放状态，otherwise暂停播放
                // The task re-posts itself every 3 s whatever the outcome. activityManager is
                // fetched lazily here, the only place it is set, and isAppInForeground depends on
                // that.
                if (context != null && context instanceof Activity &&
                        vodPlayer != null && vodPlayer.isPlaying()) {
                    if (activityManager == null) {
                        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    }

                    if (!isAppInForeground()) {
                        pausePlay();
                    }

                }
                progressHandler.postDelayed(this, 3000);
            }
        };

        // Checks every HIDE_DELAY_MS and hides only while the video plays with controls visible.
        // setControlsVisible(false) removes pending callbacks of this runnable, but the run
        // re-posts itself right afterwards, so the check continues.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity && vodPlayer != null &&
                        vodPlayer.isPlaying() && controlsVisible) {
                    setControlsVisible(false);
                }
                hideHandler.postDelayed(this, HIDE_DELAY_MS);
            }
        };
        progressHandler.postDelayed(progressRunnable, 3000);
        hideHandler.postDelayed(hideRunnable, HIDE_DELAY_MS);


        // No-op defaults, so callbacks can fire before setPlayStateListener or setPlayerListener
        // replace them.
        playStateListener = new PlayStateListener() {
            @Override
            public void onControlsToggled(boolean visible) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResumed() {

            }
        };
        playerListener = new PlayerListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onProgress(Bundle param) {

            }

            /**
             * 播放结束
             */
            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onWarning() {

            }
        };


        // One popup per controller, created with the controller and reused for every fullscreen
        // toggle.
        if (playerPopup == null) {
            playerPopup = new NewsVideoPopup(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Turns on PopupWindow's private layout-in-screen flag through reflection; if
                    // the field is absent or inaccessible, the exception is only printed and the
                    // popup is shown without it.
                    Field layoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    layoutInScreenField.setAccessible(true);
                    layoutInScreenField.set(playerPopup, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // Fires for every dismissal, whether from the close button, the second fullscreen tap
            // or another dismiss, so the view always returns inline.
            playerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    restoreOrientation();
                }
            });
        }
    }

    /**
     * Looks for this app's process with IMPORTANCE_FOREGROUND among the running processes; a null
     * list gives false. While the privacy preference is unset it returns false, so the foreground
     * check then pauses any playing video on its next run.
     */
    private boolean isAppInForeground() {
        boolean agreePrivate = PreferenceStore.getInstance(context).getBoolean("agree_private", false);
        if (agreePrivate) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName()) &&
                        appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 切换全屏：以弹窗形式全屏播放，横屏视频同时切换为横屏方向；
     * 再次点击关闭弹窗。
     */
    private void toggleFullscreen() {
       // Needs a container to size against and to return to on dismiss.
       if (vodPlayer==null||container==null)return;
        if (rotationAngle == 0) {
                int width, height;

                // A landscape container with a non-vertical video turns the portrait screen to
                // landscape below, so it takes the screen's dimensions swapped; otherwise the
                // screen stays portrait and keeps them.
                if(containerWidth >= containerHeight&&verticalVideo == false){//横屏视频横屏播放，竖屏视频则竖屏播放
                    width = ScreenUtils.getScreenHeight(context);
                    height = ScreenUtils.getScreenWidth(context);
                }else{//竖屏视频竖屏播放
                    width = ScreenUtils.getScreenWidth(context);
                    height = ScreenUtils.getScreenHeight(context);
                }

            // attachController must run before setSize, because it moves the root view into the
            // popup container that setSize then sizes.
            rotationAngle = 270;
            playerPopup.attachController(this);
            fullscreenButton.setImageResource(R.drawable.icon_exit_fullscreen);
            playerPopup.setSize(width, height);
            playerPopup.showAtLocation(((Activity) container.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            if(containerWidth >= containerHeight&&verticalVideo == false){
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }

            // The root view and control bar take the full popup size, while the seek bar takes the
            // inline container's current measured width.
            getRootView().getLayoutParams().width = width;
            getRootView().getLayoutParams().height = height;
            controlBar.getLayoutParams().width = width;
            seekBar.getLayoutParams().width = container.getWidth();
        } else if (rotationAngle == 270) {

            // Dismissing triggers the dismiss listener, which resets rotationAngle to 0 through
            // restoreOrientation.
            playerPopup.dismiss();
            seekBar.getLayoutParams().width = container.getWidth();
        }
    }

    public int getDuration() {
        return duration;
    }


    public PlayerListener getPlayerListener() {
        return playerListener;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public View getVideoView() {
        return videoView.getVideoView();
    }

    public View getRootView() {
        return rootView;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(playUrl);
    }

    public boolean isPopupShowing() {
        return playerPopup != null && playerPopup.isShowing();
    }

    public boolean isVideoNarrow() {
        return videoWidth < containerHeight;
    }

    public boolean isPlaying() {
        return vodPlayer.isPlaying();
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Stops playback, destroys the video view and cancels both repeating runnables; the popup and
     * listeners are left as they are.
     */
    public void release() {

        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        progressHandler.removeCallbacks(progressRunnable);
        hideHandler.removeCallbacks(hideRunnable);

        FsLog.logLong("mVodPlayer onDestroy");

    }

    /**
     * Unlike a manual pause on the button, this leaves canResume unchanged, so a later onResume
     * still restarts playback.
     */
    public void pausePlay() {
        if (vodPlayer != null) {
            userPaused = true;

            FsLog.logLong("mVodPlayer onPause");
            vodPlayer.pause();
            {
                playPauseButton.setImageResource(R.drawable.icon_play);
            }
        }
    }

    /**
     * Lifecycle hook: it restarts only when canResume is true, which a manual pause on the
     * play/pause button clears.
     */
    public void onResume() {
        FsLog.logLong("------------------------player onResume");
        if (vodPlayer != null && canResume == true) {
            vodPlayer.resume();
            {
                playPauseButton.setImageResource(R.drawable.icon_pause);
            }
        }


        FsLog.logLong("mVodPlayer onResume");
    }

    /**
     * position is in seconds, as the seek listener and retry handler divide millisecond progress
     * by 1000. Seeking always resumes playback, even from a paused state.
     */
    public void seekTo(int position) {
        vodPlayer.seek(position);
        userPaused = false;
        canResume = true;
        vodPlayer.resume();

        playPauseButton.setImageResource(R.drawable.icon_pause);
    }

    /**
     * Resets both pause flags so progress events do not re-pause the new video. The control bar
     * appears only for a non-empty URL while the controls flag is set.
     */
    public void playUrl(String url) {
        userPaused = false;
        canResume = true;

        FsLog.logLong("----------playUrl:" + url);
        FsLog.logLong("----------parent:" + container);
        playUrl = url;

        if (!TextUtils.isEmpty(url) && controlsVisible) {
            controlBar.setVisibility(View.VISIBLE);
        } else {
            controlBar.setVisibility(View.INVISIBLE);
        }
        vodPlayer.startPlay(url);
        vodPlayer.setVodListener(vodListener);

        playPauseButton.setImageResource(R.drawable.icon_pause);

    }

    /**
     * time is in seconds, and the seek is issued right after startPlay begins loading.
     */
    public void playUrlAt(String url, int time) {
        playUrl = url;
        playUrl(url);
        vodPlayer.seek(time);
    }

    public void switchUrl(String url) {
        // The same non-empty URL resumes the loaded stream without reloading; any other URL,
        // including an empty one, goes through playUrl and starts from the beginning.
        if (!TextUtils.isEmpty(url) && TextUtils.equals(url, playUrl)) {
            userPaused = false;
            canResume = true;
            FsLog.logLong("----------playUrl:" + url);
            FsLog.logLong("----------parent:" + container);
            playUrl = url;
            if (!TextUtils.isEmpty(url) && controlsVisible) {
                controlBar.setVisibility(View.VISIBLE);
            } else {
                controlBar.setVisibility(View.INVISIBLE);
            }
            vodPlayer.resume();
            vodPlayer.setVodListener(vodListener);

            playPauseButton.setImageResource(R.drawable.icon_pause);
        } else {
            playUrl(url);
        }
    }

    public void clearUserPause() {
        userPaused = false;
    }


    /**
     * Instead of stopping, reloads the same URL, resets the bar to 0 and pauses, so the next play
     * tap starts over; canResume keeps its value.
     */
    public void onPlayEnd() {
        userPaused = false;
        vodPlayer.startPlay(playUrl);
        seekBar.setProgress(0);

        vodPlayer.pause();
        playPauseButton.setImageResource(R.drawable.icon_play);
        if (playStateListener != null) {
            playStateListener.onPause();
        }

    }

    /**
     * Reads the container's layout params rather than its measured size, so it works before
     * layout, and the container must already have params. If the root has none yet, WRAP_CONTENT
     * params are installed first so they can be overwritten. The copied size also feeds the
     * fullscreen orientation choice.
     */
    public void adjustToContainer(ViewGroup container) {

        if (getRootView().getLayoutParams() == null) {
            getRootView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerWidth = container.getLayoutParams().width;
        containerHeight = container.getLayoutParams().height;
        getRootView().getLayoutParams().width = containerWidth;
        getRootView().getLayoutParams().height = containerHeight;
        controlBar.getLayoutParams().width = containerWidth;
    }

    public void showAll() {
        setTimeVisible(true);
        setProgressVisible(true);
        setControlsVisible(true);
    }

    public void hideAll() {
        setTimeVisible(false);
        setProgressVisible(false);
        setControlsVisible(false);
    }

    /**
     * Rebuilds the config with freshly read request headers; unlike initView, it sets no cache
     * folder.
     */
    public void updateConfig() {
        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        playConfig.setProgressInterval(200);
        //最大缓存个数
        playConfig.setMaxCacheItems(10);
        playConfig.setHeaders(RequestHeaders.getHeaders());

        vodPlayer.setConfig(playConfig);
    }

    public void setNewsItem(NewsItemBean newsItem) {
        this.newsItem = newsItem;

        playerPopup.setNewsItem(newsItem);
    }

    public void setChangShaNewsItem(ChangShaNewsItem changShaNewsItem) {
        this.changShaNewsItem = changShaNewsItem;

        playerPopup.setChangShaNewsItem(changShaNewsItem);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Any positive mode fills the screen; zero or negative keeps the resolution-adjusted mode.
     */
    public void setRenderMode(int mode) {
        if (videoView != null) {
            if (mode > 0) {
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            } else {
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            }
        }
    }

    public void setProgressVisible(boolean visible) {
        showProgress = visible;
        if (showProgress) {
            seekBar.setVisibility(View.VISIBLE);
        } else {
            seekBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setTimeVisible(boolean visible) {
        timeVisible = visible;
        if (timeVisible) {
            durationText.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
        } else {
            durationText.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fullscreenButton) {
            toggleFullscreen();
        } else if (v == playPauseButton) {
            // A manual pause clears canResume so onResume will not restart the video; a manual
            // play records a video-play statistic when a news item is set.
            if (vodPlayer.isPlaying()) {
                userPaused = true;
                canResume = false;
                vodPlayer.pause();

                playPauseButton.setImageResource(R.drawable.icon_play);
                if (playStateListener != null) {
                    playStateListener.onPause();
                }
            } else {
                resumePlay();
                if (newsItem != null) {
                    NewsStatistics.recordVideoPlay(context, newsItem.exchangeNewsReadNewsParams());
                }
            }

        } else if (v == muteButton) {

            // The button's selected state stores the mute state, so each tap flips both together.
            if (muteButton.isSelected()) {
                vodPlayer.setMute(false);
                muteButton.setSelected(false);
            } else {
                vodPlayer.setMute(true);
                muteButton.setSelected(true);
            }

        }
    }


    public void setControlsVisible(boolean visible) {
        // Pending auto-hide is cancelled before the lock check, so a call while locked also stops
        // the repeating hide check until controls are next shown.
        hideHandler.removeCallbacks(hideRunnable);
        if (locked == true)
            return;
        controlsVisible = visible;
        if (controlsVisible) {
            controlBar.setVisibility(View.VISIBLE);
            // Showing restarts the auto-hide countdown; hiding uses GONE here, while the popup's
            // own layout uses INVISIBLE.
            hideHandler.postDelayed(hideRunnable, HIDE_DELAY_MS);
        } else {
            controlBar.setVisibility(View.GONE);
        }
        if (playStateListener != null) {
            playStateListener.onControlsToggled(controlsVisible);
        }
        // Keeps the popup's close/share overlay in step with the bar.
        if (playerPopup != null) {
            playerPopup.setControlsVisible(controlsVisible);
        }
    }

    /** Shows or hides the full-screen button. */
    public void setFullScreen(boolean enabled) {
        fullscreenButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVerticalVideo(boolean verticalVideo) {
        this.verticalVideo = verticalVideo;

    }

    public void setContainerWidth(int width) {
        this.containerWidth = width;
    }


    public void setAutoPlay(boolean autoPlay) {
        vodPlayer.setAutoPlay(autoPlay);
    }

    public void setLooping(boolean looping) {
        vodPlayer.setLoop(looping);
    }

    /** A live stream has no position to show: live mode hides the progress. */
    public void setLiveMode(boolean liveMode) {
        setProgressVisible(!liveMode);
    }

    /** The compact card shows the video without the control bar. */
    public void setCompactMode(boolean compactMode) {
        setControlsVisible(!compactMode);
    }

    /**
     * onPause fires from the play/pause button and from onPlayEnd, but not from pausePlay;
     * onResumed fires only through resumePlay.
     */
    public interface PlayStateListener {
        void onControlsToggled(boolean visible);

        void onResumed();

        void onPause();
    }

    /**
     * Receives player events forwarded from vodListener; onProgress gets the raw event bundle with
     * progress and duration in milliseconds.
     */
    public interface PlayerListener {
        void onLoading();

        void onNetError();

        void onProgress(Bundle param);

        void onPlayEnd();

        void onPrepared();

        void onWarning();
    }

}
