/*
 * Lays out a news video row: title, source and date from the inflated layout, and a container that
 * stacks a VideoPlayerController frame, a black cover layer with cover image, play and loading
 * icons, and a duration badge, all sized to a 16:9 box. The player listener switches which of
 * these is visible as playback prepares, loads, progresses and ends. Three maps keyed by video URL
 * keep progress in seconds, the formatted duration and whether playback was allowed, so a layout
 * rebound to an earlier URL resumes where it stopped. setData must run before any click or player
 * callback, since they all read newsItem.
 */
package com.mivefen.widget.videoitem;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import listener.SafeClickListener;

import java.util.HashMap;
import java.util.Map;

public class VideoItemLayoutBase extends RelativeLayout {

    private Context context;

    /**
     * Receives this layout on each tap and on each onPrepared.
     */
    private PauseListener pauseListener;
    /**
     * Set at play end and cleared by the next progress event. onLoading uses it to keep the play
     * icon, not the spinner, after a video has finished.
     */
    private boolean playFinished = false;
    private Gson gson = new Gson();
    private VideoPlayerController player;
    private VideoItemPopup popup;
    private RelativeLayout container;
    private TextView titleText;
    private TextView sourceText;
    private TextView dateText;
    private ChangShaNewsItem newsItem;
    private RelativeLayout coverLayer;
    private ImageView coverImage;
    private ImageView playIcon;
    private ImageView loadingIcon;
    private View contentView;
    private RequestOptions coverOptions;
    private BaseNewsHolder.ItemListener focusListener;
    private boolean attached = false;
    /**
     * Seconds reached per video URL. onProgress stores milliseconds divided by 1000 (65432 ms
     * becomes 65), onPlayEnd resets it to 0, and playVideo and resumePlayback start from it.
     */
    private Map<String, Integer> progressMap = new HashMap<>();
    /**
     * Total duration per URL, formatted by timeFormatter in onProgress and shown again by
     * onPrepared.
     */
    private Map<String, String> durationMap = new HashMap<>();
    /**
     * True once the cover was tapped or setData ran on Wi-Fi; resumePlayback plays only URLs
     * marked true.
     */
    private Map<String, Boolean> playedMap = new HashMap<>();
    private TextView durationText;
    private View durationView;
    private TimeFormatter timeFormatter = new TimeFormatter();
    private int playerWidth;
    private int playerHeight;
    /**
     * Mirrors window attachment; onDetachedFromWindow also pauses playback.
     */
    public boolean attachedToWindow = false;
    /**
     * Chooses the root-click branch: true opens the popup, false toggles the inline player. This
     * class never changes it.
     */
    private boolean inlinePlay = true;

    public VideoItemLayoutBase(Context context) {
        super(context);
        init(context);
    }

    private void notifyPauseListener(){
        if(pauseListener!=null){
            pauseListener.onPauseRequested(this);
        }
    }

    private void init(Context context) {
        this.context = context;
        // Inflated and added first, because the findViewById calls below search this view's
        // children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_base, null);
        addView(contentView);
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The pause request goes out before this layout starts or stops anything.
                if(pauseListener !=null)
                    pauseListener.onPauseRequested(VideoItemLayoutBase.this);
                // Inline mode toggles: a playing player is paused behind the cover, otherwise
                // resumePlayback restarts from the saved second. The other branch opens the news
                // in this layout's own popup, with a listener that ignores state changes.
                if(!inlinePlay) {
                    if (player.isPlaying()) {
                        resetPlayback();
                    } else {
                        resumePlayback();
                    }
                }else{
                    popup.showNews(newsItem, new VideoPlayerController.PlayStateListener() {
                        @Override
                        public void onPause() {}
                        @Override
                        public void onResumed() {}

                        @Override
                        public void onControlsToggled(boolean shown) {}
                    }, false);
                }
            }
        });
        titleText = findViewById(R.id.tv_title);
        sourceText = findViewById(R.id.tv_source);
        dateText = findViewById(R.id.tv_date);
        container = findViewById(R.id.rl_video_container);

        player = new VideoPlayerController(context, this);
        player.setProgressVisible(false);
        player.setControlsVisible(false);
        player.setTimeVisible(false);
        // Width is the screen width less 20 dp. Height divides by 16 before multiplying by 9, so
        // integer rounding happens first: a width of 1060 px gives 1060/16 = 66, then 594 px
        // instead of 596.
        int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20);
        playerWidth = screenWidth;
        playerHeight = screenWidth / 16 * 9;
        int paddingY = ScreenUtils.dp2px(getContext(), 15);
        // The 15 dp goes to the left and right only.
        setPadding(paddingY, 0, paddingY, 0);
        // One LayoutParams object, centered and player-sized, is shared by the player frame, the
        // cover image and the cover layer, so all three line up.
        RelativeLayout.LayoutParams playerLp = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
        playerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(player.getRootView());
        container.addView(frameLayout, playerLp);

        coverOptions = new RequestOptions();
        coverOptions.override(playerWidth, playerHeight);

        // Added after the player frame, so it draws over the video. It starts invisible until
        // setData or a player event shows it.
        coverLayer = new RelativeLayout(getContext());
        coverLayer.setBackgroundColor(Color.BLACK);
        coverImage = new ImageView(getContext());
        coverLayer.addView(coverImage, playerLp);

        playIcon = new ImageView(getContext());
        int playerSize = ScreenUtils.dp2px(getContext(), 40);
        playIcon.setImageResource(R.drawable.ic_video_play);
        // The play and loading icons share the same 40 dp centered spot, so the callbacks show one
        // and hide the other.
        RelativeLayout.LayoutParams coverImageLp = new RelativeLayout.LayoutParams(playerSize, playerSize);
        coverImageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverLayer.addView(playIcon, coverImageLp);

        loadingIcon = new ImageView(getContext());
        loadingIcon.setImageResource(R.drawable.ic_video_loading);
        coverLayer.addView(loadingIcon, coverImageLp);
        container.addView(coverLayer, playerLp);
        coverLayer.setVisibility(View.INVISIBLE);
        coverLayer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(focusListener!=null) {
                    // Passes this layout's parent, which the adapter compares against holder root
                    // views.
                    focusListener.onItemAction(VideoItemLayoutBase.this.getParent());
                }
                coverLayer.setVisibility(View.INVISIBLE);
                // Marked played before starting, so later resumePlayback calls may replay this
                // URL.
                playedMap.put(newsItem.getVideoUrl(), true);
                playVideo(newsItem.getVideoUrl());
            }
        });
        player.setPlayerListener(new VideoPlayerController.PlayerListener() {
            @Override
            public void onPrepared() {
                // On prepare the cover returns with the play icon and the remembered duration, or
                // 00:00 for a URL never timed.
                notifyPauseListener();
                coverLayer.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                if(durationMap.containsKey(newsItem.getVideoUrl())){
                    durationText.setText(durationMap.get(newsItem.getVideoUrl()));
                }else{
                    durationText.setText("00:00");
                }

            }

            @Override
            public void onLoading() {
                FsLog.logLong("----------------onPlayLoading"+newsItem.getVideoUrl());
                coverLayer.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
                durationView.setVisibility(View.VISIBLE);
                // After onPlayEnd, loading shows the cover and play icon instead of the spinner.
                if(playFinished){
                    loadingIcon.setVisibility(View.INVISIBLE);
                    playIcon.setVisibility(View.VISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetError() {}
            @Override
            public void onWarning() {}

            @Override
            public void onProgress(Bundle bundle) {
                playFinished = false;
                FsLog.logLong("----------------onPlayProgress"+newsItem.getVideoUrl());
                // Any progress event hides the whole cover.
                coverLayer.setVisibility(View.INVISIBLE);
                loadingIcon.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
                int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                progressMap.put(newsItem.getVideoUrl(), progress / 1000);
                // The badge shows duration minus progress as an absolute value; for example,
                // progress 30000 ms and duration 95000 ms format as 65000 ms.
                int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                durationMap.put(newsItem.getVideoUrl(), timeFormatter.formatTime(duration));
                // remaining time
                durationText.setText(timeFormatter.formatTime(Math.abs(progress-duration))+"");
            }

            @Override
            public void onPlayEnd() {
                FsLog.logLong("----------------onPlayFinish"+newsItem.getVideoUrl());
                // Resetting the saved second to 0 makes the next play of this URL start from the
                // beginning.
                progressMap.put(newsItem.getVideoUrl(), 0);
                playFinished = true;
                coverLayer.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.INVISIBLE);
                durationText.setText("00:00");
            }
        });
        // A 60 dp badge pinned to the container's bottom right; it is added after the cover layer,
        // so it draws above it.
        durationView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_duration, null);
        durationText = durationView.findViewById(R.id.tv_duration);
        int width = ScreenUtils.dp2px(getContext(), 60);
        RelativeLayout.LayoutParams durationLp = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        durationLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        durationLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(durationView, durationLp);

        // Each layout owns its popup, made with clipping on, unlike the unclipped ones
        // PopupWindowManager creates.
        popup = new VideoItemPopup(getContext());
        popup.setClippingEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FsLog.logLong("onAttachedToWindow----------------onAttachedToWindow");
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        FsLog.logLong("onDetachedFromWindow--------------222");
        // Leaving the window pauses the player and restores the cover.
        resetPlayback();
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void setData(ChangShaNewsItem newsItem) {
        // Resets the row to its cover state, then records defaults for the URL without overwriting
        // saved progress.
        titleText.setText(newsItem.getDocumentNewsTitle());
        sourceText.setText(newsItem.getSourceName());
        dateText.setText(TimeFormatter2.formatRelativeOrDate(newsItem.getShowFullDate()));
        ImageLoader2.load(getContext(), newsItem.getTitlePic1UploadFilePath()).apply(coverOptions).into(coverImage);
        coverLayer.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.INVISIBLE);
        this.newsItem = newsItem;
        if(!progressMap.containsKey(newsItem.getVideoUrl())) {
            progressMap.put(newsItem.getVideoUrl(), 0);
        }
        // Off Wi-Fi a URL starts as not played and keeps its cover until tapped. On Wi-Fi it is
        // marked played, which lets resumePlayback start it.
        if(!NetworkUtils.isWifiConnected(getContext())) {
            if(!playedMap.containsKey(newsItem.getVideoUrl())) {
                playedMap.put(newsItem.getVideoUrl(), false);
            }
            if(!playedMap.get(newsItem.getVideoUrl())) {
                coverLayer.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.INVISIBLE);
            }
        }else{
            playedMap.put(newsItem.getVideoUrl(), true);
        }
    }

    public void setFocusListener(BaseNewsHolder.ItemListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setPauseController(PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    public interface PauseListener {
        public void onPauseRequested(View frame);
    }

    public boolean isPlaying(){
        return player.hasUrl();
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isPaused(){
        return player.isPlaying();
    }

    public void resetPlayback() {
        // Clears attached, pauses, and shows the cover with the play icon. The saved progress
        // stays, so a later resume continues from it.
        attached = false;
        player.pausePlay();
        coverLayer.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.INVISIBLE);
    }

    public void resumePlayback() {
        attached = true;
        FsLog.logLong("onAttachedToWindow----------------222");
        // An unplayed or unknown URL is not started, and only attached changes. Progress is passed
        // in seconds.
        if(playedMap.containsKey(newsItem.getVideoUrl()) && playedMap.get(newsItem.getVideoUrl())){
            int playedProgress = progressMap.get(newsItem.getVideoUrl());
            player.playUrlAt(newsItem.getVideoUrl(), playedProgress);
        }
    }

    public void playVideo(String url){
        // Starts from the saved second, or seeds 0 for a URL seen for the first time.
        if(progressMap.containsKey(url)){
            int playedProgress = progressMap.get(url);
            player.playUrlAt(url, playedProgress);
        }else {
            progressMap.put(url, 0);
            player.playUrlAt(url, 0);
        }
    }

    /**
     * Every constructor runs the same init.
     */
    public VideoItemLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoItemLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
