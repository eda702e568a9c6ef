/*
 * News list item that shows a 16:9 video area with a black cover layer, a play icon and a time
 * label, and borrows the player that PlayerManager keeps under the context's hash code. setData
 * binds a news item and shows the cover. The cover click, startInitialPlay, startSlidePlay and
 * both switch methods move the player view into playerContainer and then call startPlay. startPlay
 * resumes from progressMap, which playerListener fills in seconds while it also toggles the cover
 * and time label as playback loads, runs, ends or fails. A tap on the item toggles the controls,
 * resumes playback, or shows the news detail in the popup kept under the same key.
 */
package com.mivefen.widget.videoitem.changsha;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.mivefen.widget.videoitem.VideoItemPopup;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import listener.SafeClickListener;

/**
 * 视频封面新闻条目，带播放器容器、封面层和播放时间
 */
public class ChangShaVideoItemView extends RelativeLayout implements VideoPlayerController.PlayStateListener {

    /**
     * Context passed to the constructor. Its hashCode is the key used for every PlayerManager and
     * PopupWindowManager lookup in this class.
     */
    private Context context;

    /**
     * 新闻对象
     */
    protected ChangShaNewsItem newsItem;

    /**
     * 播放器容器View
     */
    protected FrameLayout playerContainer;

    /**
     * 播放器隐藏时的封面层
     */
    protected RelativeLayout coverContainer;

    /**
     * 封面图片View
     */
    protected ImageView coverImage;

    /**
     * Item layout inflated in initViews; the title, tags, share and video container views are
     * found inside it.
     */
    protected View contentView;
    /**
     * 视频容器
     */
    private RelativeLayout videoContainer;

    /**
     * 播放按钮
     */
    private ImageView playIcon;

    /**
     * 标题
     */
    protected TextView titleView;


    /**
     * 封面图加载配置
     */
    protected RequestOptions coverOptions;

    /**
     * 焦点监听
     */
    private BaseNewsHolder.ItemListener focusListener;

    /**
     * 标签布局
     */
    protected FSNewsChangShaTagsLayout tagsLayout;

    /**
     * Share text view, hidden in initViews. ChangShaVideoItemLayout3 makes it visible and
     * clickable.
     */
    protected TextView subtitleView;

    /**
     * 播放进度
     */
    private Map<String, Integer> progressMap = new HashMap<>();

    /**
     * Formatted total duration per video URL, written on each progress event and shown in the time
     * label after a network error.
     */
    private Map<String, String> durationMap = new HashMap<>();

    /**
     * 播放状态
     */
    private Map<String, Boolean> playedMap = new HashMap<>();

    /**
     * Player and cover size in pixels, set in initViews to the screen width minus both paddings at
     * 16:9.
     */
    protected int videoWidth;
    protected int videoHeight;

    /**
     * 时间
     */
    private TextView timeText;

    /**
     * 视频时间显示
     */
    private View timeLayout;

    /**
     * Set when playback ends and cleared by the next progress event. While it is set, onLoading
     * keeps the cover image and play icon shown.
     */
    private boolean playFinished = false;

    private TimeFormatter timeFormatter = new TimeFormatter();

    /**
     * 视频弹层
     */
    private VideoItemPopup popupWindow;

    /**
     * Follows window attachment through onAttachedToWindow and onDetachedFromWindow. Inside this
     * class it is only read by startPlay's log line.
     */
    public boolean isShowToWindow = false;

    /**
     * 弹层关闭监听
     */
    private VideoPlayerController.ActionCallback popupListener = new VideoPlayerController.ActionCallback() {
        @Override
        public void onAction() {
            // Registered as the popup's dismiss listener on item taps, so closing the popup pauses
            // the player and brings back this item's cover.
            showCoverAndPause();
        }
    };

    /**
     * 是否点击开启播放弹层
     */
    private boolean hasPlayPopupWindow = true;
    /**
     * A single LayoutParams instance is shared by playerContainer, coverImage and coverContainer,
     * so all three get the same size and are centered.
     */
    private RelativeLayout.LayoutParams videoLayoutParams;

    /**
     * Every constructor calls initViews, which builds the whole view tree and reads the shared
     * popup.
     */
    public ChangShaVideoItemView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflated with a null root, so the XML root's layout attributes are dropped and addView
        // supplies default params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_changsha_video, null);
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(0xFF000000);
        // Added before the findViewById calls below, because those calls search this view's
        // children.
        addView(contentView);
        contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // A tap does nothing while no player exists for this context.
                if (PlayerManager.getInstance().getPlayer(context.hashCode()) == null) {
                    return;
                }
                String url = PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl();
                // If the player holds another item's URL, the tap starts this item in place
                // through startSlidePlay and stops there.
                if (!TextUtils.equals(newsItem.getVideoUrl(), url)) {
                    if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
                        startSlidePlay();
                    }
                    return;
                }
                if (PopupWindowManager.getInstance().getPopup(context.hashCode()) != null) {
                    // The tap is ignored while the popup is showing and the manager reports it as
                    // not attached.
                    if (PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing() && !PopupWindowManager.getInstance().isAttached()) {
                        return;
                    }
                }
                // With popup mode off, a tap toggles the controls during playback, or resumes from
                // recorded progress through onShowPopup when the player is not playing.
                if (!hasPlayPopupWindow) {
                    if (PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
                        if (PlayerManager.getInstance().getPlayer(context.hashCode()).isControlsVisible()) {
                            PlayerManager.getInstance().getPlayer(context.hashCode()).setControlsVisible(false);
                        } else {
                            PlayerManager.getInstance().getPlayer(context.hashCode()).setControlsVisible(true);
                        }
                    } else {
                        onShowPopup();
                    }
                    return;
                }
                if (popupWindow == null) {
                    popupWindow = PopupWindowManager.getInstance().getPopup(context.hashCode());
                }
                if (popupWindow != null) {
                    // Registered on each tap so that closing the popup runs this item's
                    // popupListener.
                    popupWindow.setDismissListener(popupListener);
                }
                // A player that is not playing is restarted through the cover's click path. A
                // playing one leads to a detail request by news id and then the popup.
                if (!PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
                    coverContainer.performClick();
                } else if (popupWindow != null) {
                    requestAndShowPopup(newsItem.getDocumentNewsId());
                }
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        tagsLayout = (FSNewsChangShaTagsLayout) findViewById(R.id.tags_layout);
        subtitleView = (TextView) findViewById(R.id.tv_share);
        subtitleView.setVisibility(GONE);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);
        // Read from a dimension resource, so it is already in pixels.
        int padding = (int) this.context.getResources().getDimension(R.dimen.video_item_padding);
        setPadding(padding, padding, padding, padding);
        // Example: a 1080 px screen with 30 px padding gives a width of 1020 and a height of 1020
        // / 16 * 9 = 63 * 9 = 567.
        videoWidth = ScreenUtils.getScreenWidth(this.context) - padding * 2;
        videoHeight = videoWidth / 16 * 9;
        videoLayoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // playerContainer is added first, so coverContainer and the time label, added later, are
        // drawn above the video.
        videoContainer.addView(playerContainer, videoLayoutParams);
        coverOptions = new RequestOptions();
        coverOptions.placeholder(R.drawable.default_cover).error(R.drawable.default_cover);
        // This theme transformation applies unless a subclass replaces it, as
        // ChangShaVideoItemLayout3 does.
        coverOptions.transform(AppConfig.themeTransformation());
        // Decodes the cover at exactly the video area's size.
        coverOptions.override(videoWidth, videoHeight);
        coverContainer = new RelativeLayout(getContext());
        coverContainer.setBackgroundColor(0xFF000000);
        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImage.setBackgroundColor(0xFF000000);
        coverContainer.addView(coverImage, videoLayoutParams);
        playIcon = new ImageView(getContext());
        int iconWidth = ScreenUtils.dpToPx(getContext(), 50);
        playIcon.setImageResource(R.drawable.ic_video_play);
        LayoutParams iconLayoutParams = new LayoutParams(iconWidth, iconWidth);
        iconLayoutParams.addRule(CENTER_IN_PARENT);
        coverContainer.addView(playIcon, iconLayoutParams);
        videoContainer.addView(coverContainer, videoLayoutParams);
        // The cover starts hidden; setData and showCoverAndPause make it visible.
        coverContainer.setVisibility(INVISIBLE);
        coverContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Same popup guard as the item tap: no player move happens while the popup is
                // showing and unattached.
                if (PopupWindowManager.getInstance().getPopup(context.hashCode()) != null) {
                    if (PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing() && !PopupWindowManager.getInstance().isAttached()) {
                        return;
                    }
                }
                // Removes the player view from whichever container held it before, so it can be
                // reattached here.
                if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
                    PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
                }
                PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(playerContainer);
                // Pauses whatever was playing before startPlay loads this item's URL.
                PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
                attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));
                if (focusListener != null) {
                    // Passes the parent view to the focus listener, so it learns which item took
                    // the player.
                    focusListener.onItemAction(getParent());
                }
                coverContainer.setVisibility(INVISIBLE);
                // Marks the URL as started from this item, which lets onShowPopup resume it later.
                playedMap.put(newsItem.getVideoUrl(), true);
                startPlay(newsItem.getVideoUrl());
            }
        });
        timeLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_time, null);
        timeText = (TextView) timeLayout.findViewById(R.id.tv_time);
        // The label is 60dp wide and sits at the bottom-right corner of the video area.
        int textWidth = ScreenUtils.dpToPx(getContext(), 60);
        LayoutParams timeLayoutParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
        timeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        timeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        videoContainer.addView(timeLayout, timeLayoutParams);
        // Fetched at init and again on tap while null, since the manager may have no popup for
        // this context yet.
        popupWindow = PopupWindowManager.getInstance().getPopup(this.context.hashCode());
    }

    /**
     * 按已记录的进度恢复播放，并清除弹层中的播放
     */
    public void onShowPopup() {

        // Resumes only a URL that was started from this item, at the seconds stored in
        // progressMap, then stops any playback inside a showing popup.
        FsLog.logLong("onShow----------------");
        String url = newsItem.getVideoUrl();
        // get is only unboxed after containsKey succeeds, so a URL that was never started skips
        // the resume.
        if (playedMap.containsKey(url) && playedMap.get(url)) {

            if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {

                PlayerManager.getInstance().getPlayer(context.hashCode()).playUrlAt(url, progressMap.get(url));
            }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.clearPlayback();
        }
    }

    /**
     * 播放视频
     *
     * @param targetUrl
     */
    public void startPlay(String targetUrl) {

        FsLog.logLong("-------------play-----------isShowToWindow:" + isShowToWindow);
        // Resumes from the stored seconds when the URL has an entry. For example, 42 after
        // onProgress saw 42500 ms. Otherwise it records 0 and starts from the beginning.
        if (progressMap.containsKey(targetUrl)) {
            PlayerManager.getInstance().getPlayer(getContext().hashCode()).playUrlAt(targetUrl, progressMap.get(targetUrl));
        } else {
            progressMap.put(targetUrl, 0);
            PlayerManager.getInstance().getPlayer(context.hashCode()).playUrlAt(targetUrl, 0);
        }
        // A read report for the news item is sent on every start, including resumes.
        ChangShaNewsReadHelper.readNews(context, newsItem.exchangeNewsReadNewsParams(1));
    }

    public void hideCover() {

        // Hides only the image and icon. If coverContainer is visible, its black background still
        // covers the video.
        coverImage.setVisibility(INVISIBLE);
        playIcon.setVisibility(INVISIBLE);
    }

    /**
     * 设置是否显示时间
     *
     * @param show
     */
    public void setTimeVisible(boolean show) {

        // Only the text changes; timeLayout visibility is set separately by setData,
        // showCoverAndPause and the player callbacks.
        if (show) {

            timeText.setVisibility(VISIBLE);
        } else {

            timeText.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        FsLog.logLong("onAttachedToWindow----------------");
        this.isShowToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        this.isShowToWindow = false;
        FsLog.logLong("onDetachedFromWindow--------------222");
    }

    /**
     * 初始化执行播放
     */
    public void startInitialPlay() {

        FsLog.logLong("-----------------------------doInitPlay");
        // Requires a player to exist for this context, since its result is used without a null
        // check. The same applies to the other play paths below.
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer()
                    .removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(playerContainer);
        PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
        // Runs the same sequence as the cover click, but without the popup guard.
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));
        if (focusListener != null) {
            focusListener.onItemAction(getParent());
        }
        coverContainer.setVisibility(INVISIBLE);
        playedMap.put(newsItem.getVideoUrl(), true);
        startPlay(newsItem.getVideoUrl());
    }

    /**
     * 滚动或切换时执行播放
     */
    public void startSlidePlay() {

        FsLog.logLong("--------------doSlidePlay");
        //检查是否需要先隐藏弹层的视频
        if (hidePopupIfShowing()) {
            // If the popup was playing, this call only clears the popup and returns without moving
            // the player here.
            return;
        }
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
            // Does nothing only when this URL is already playing. A paused player on the same URL
            // is reattached and restarted.
            if (TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
                if (PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
                    return;
                }
            }
        }
        // The focus listener is told before the view move here, whereas startInitialPlay tells it
        // after.
        if (focusListener != null) {
            focusListener.onItemAction(getParent());
        }
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer()
                    .removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }
        // Unlike startInitialPlay, the player is not paused before being reattached.
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(playerContainer);
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));
        coverContainer.setVisibility(INVISIBLE);
        playedMap.put(newsItem.getVideoUrl(), true);
        startPlay(newsItem.getVideoUrl());
    }

    /**
     * 设置数据
     *
     * @param newsItem
     */
    public void setData(ChangShaNewsItem newsItem) {

        // Rebinds the view and resets it to the cover state. Progress already stored for the URL
        // is kept, so a view that is bound again resumes where that URL stopped.
        this.newsItem = newsItem;
        titleView.setText(this.newsItem.getDocumentNewsTitle());
        tagsLayout.setShowMediaName(true);
        tagsLayout.setData(this.newsItem);
        // Loads the cover through coverOptions: placeholder, error image, transformation and fixed
        // size.
        ImageLoader2.load(getContext(), newsItem.getTitlePic1UploadFilePath())
                .apply(coverOptions)
                .into(coverImage);
        String targetUrl = newsItem.getVideoUrl();
        coverContainer.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        playIcon.setVisibility(VISIBLE);
        timeLayout.setVisibility(INVISIBLE);
        // Seeds 0 only for new URLs, so onShowPopup and startPlay always find an entry for the
        // bound URL.
        if (!progressMap.containsKey(targetUrl)) {
            progressMap.put(targetUrl, 0);
        }
    }


    /**
     * 设置单独的焦点监听
     */
    public void setFocusListener(BaseNewsHolder.ItemListener itemListener) {
        this.focusListener = itemListener;
    }

    /**
     * 设置是否点击录播放弹层
     *
     * @param hasPlayWindow 是否播放弹框
     */
    public void setHasPlayPopupWindow(boolean hasPlayWindow) {
        // When false, item taps toggle the controls or resume playback instead of fetching the
        // detail and opening the popup.
        this.hasPlayPopupWindow = hasPlayWindow;
    }

    /**
     * 切换选择的Player，并获取焦点
     */
    public void switchPlayerWithFocus() {

        FsLog.logLong("-------player url" + PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl());
        FsLog.logLong("-------newsItemBean url" + newsItem.getVideoUrl());
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
            // Returns whenever the player already holds this URL, playing or paused, unlike
            // startSlidePlay, which returns only while it is playing.
            if (TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
                return;
            }
        }
        if (focusListener != null) {
            focusListener.onItemAction(getParent());
        }
        // Requires the player to have a container, since getContainer() is used without a null
        // check.
        PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer()
                .removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(playerContainer);
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));
        coverContainer.setVisibility(INVISIBLE);
        playedMap.put(newsItem.getVideoUrl(), true);
        startPlay(newsItem.getVideoUrl());
    }

    /**
     * 切换选择的Player，不获取焦点
     */
    public void switchPlayer() {

        FsLog.logLong("-------player url" + PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl());
        FsLog.logLong("-------newsItemBean url" + newsItem.getVideoUrl());
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
            // Same as switchPlayerWithFocus but never calls the focus listener, so no item is
            // notified of the switch.
            if (TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
                return;
            }
        }
        PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer()
                .removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(playerContainer);
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));
        coverContainer.setVisibility(INVISIBLE);
        playedMap.put(newsItem.getVideoUrl(), true);
        startPlay(newsItem.getVideoUrl());
    }

    /**
     * 将播放器View挂载到当前条目的播放器容器
     */
    public void attachPlayerView(VideoPlayerController playerController) {
        // A view can have only one parent, and addView throws otherwise, so the player root is
        // detached from its current parent first.
        if (playerController.getRootView().getParent() != null) {
            ((ViewGroup) (playerController.getRootView().getParent())).removeView(playerController.getRootView());
        }
        // Clears anything left in this container so that the player root is its only child.
        playerContainer.removeAllViews();
        playerContainer.addView(playerController.getRootView());
        playerController.setContainer(playerContainer);
        playerController.adjustToContainer(playerContainer);
        // Routes playback callbacks to this item's playerListener, so progress, duration and cover
        // changes land on this item.
        playerController.setPlayerListener(playerListener);
    }

    /**
     * 隐藏弹层视频，如果已经隐藏了，则返回false
     *
     * @return
     */
    public boolean hidePopupIfShowing() {

        // Clears playback inside the popup and returns true when the popup is showing; returns
        // false otherwise.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.clearPlayback();
            return true;
        }
        return false;
    }

    /**
     * 外部显示封面图并暂停视频
     */
    public void showCoverAndPause() {

        // Pausing is skipped when there is no player, but the cover is restored in both cases.
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
        }
        coverContainer.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        playIcon.setVisibility(VISIBLE);
        timeLayout.setVisibility(INVISIBLE);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.stopPlayback();
        }
    }

    @Override
    public void onPause() {

        // When this PlayStateListener gets onPause, the cover returns and playback pauses.
        showCoverAndPause();
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onControlsToggled(boolean show) {

    }

    private VideoPlayerController.PlayerListener playerListener = new VideoPlayerController.PlayerListener() {
        @Override
        public void onLoading() {
            // While loading, the black cover layer hides the video with the image and icon hidden.
            // After a finished play, the image and icon stay visible.
            FsLog.logLong("----------------onPlayLoading" + newsItem.getVideoUrl());
            coverContainer.setVisibility(VISIBLE);
            coverImage.setVisibility(INVISIBLE);
            playIcon.setVisibility(INVISIBLE);
            timeLayout.setVisibility(VISIBLE);
            if (playFinished) {
                playIcon.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onProgress(Bundle bundle) {
            // A progress event means playback is running again, so the finished flag is cleared.
            playFinished = false;
            // Keeps the player's news item in line with the item it is attached to.
            PlayerManager.getInstance().getPlayer(context.hashCode()).setChangShaNewsItem(newsItem);
            FsLog.logLong("----------------onPlayProgress" + newsItem.getVideoUrl());
            coverContainer.setVisibility(INVISIBLE);
            coverImage.setVisibility(INVISIBLE);
            playIcon.setVisibility(INVISIBLE);
            // The bundle values are in milliseconds, and progress is stored in whole seconds. For
            // example, 42500 ms is stored as 42.
            int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
            progressMap.put(newsItem.getVideoUrl(), progress / 1000);
            int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
            durationMap.put(newsItem.getVideoUrl(), timeFormatter.formatTime(duration));
            // The label shows the remaining time. For example, duration 180000 and progress 42500
            // give 137500 ms. abs keeps it non-negative if progress passes the duration.
            timeText.setText("" + timeFormatter.formatTime(Math.abs(progress - duration)));
        }

        @Override
        public void onPlayEnd() {
            FsLog.logLong("----------------onPlayFinish" + newsItem.getVideoUrl());
            // Resets the stored progress so the next start plays from 0.
            progressMap.put(newsItem.getVideoUrl(), 0);
            playFinished = true;
            coverContainer.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            timeLayout.setVisibility(INVISIBLE);
            timeText.setText("00:00");
        }

        @Override
        public void onNetError() {
            coverContainer.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            timeLayout.setVisibility(VISIBLE);
            // After a network error the label shows the last recorded total duration, or 00:00 if
            // none was recorded.
            if (durationMap.containsKey(newsItem.getVideoUrl())) {
                timeText.setText(durationMap.get(newsItem.getVideoUrl()));
            } else {
                timeText.setText("00:00");
            }
        }

        @Override
        public void onWarning() {

        }
    };

    /**
     * 请求新闻Model，显示弹层
     *
     * @param newsId
     */
    private void requestAndShowPopup(final String newsId) {
        // Fetches the news detail on the IO scheduler and handles the result on the main thread,
        // where the popup is touched.
        NewsApiClient.getApiService(getContext())
                .getNewsDetail(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsItem> resultBean) {

                        // A null result or null data leaves the popup untouched and shows no
                        // error.
                        if (resultBean == null || resultBean.getData() == null) {
                            return;
                        }
                        popupWindow.setAnimationStyle(R.style.popup_window_anim);
                        // update() applies the new animation style to a popup that may already be
                        // showing.
                        popupWindow.update();
                        // Hands the popup the fetched item, this view, and whether the player
                        // reports a narrow video.
                        popupWindow.showNews(resultBean.getData(), ChangShaVideoItemView.this, PlayerManager.getInstance().getPlayer(context.hashCode()).isVideoNarrow());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any request failure only shows a short toast and leaves playback as it
                        // is.
                        ToastUtils2.showShortToastText(context, getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public ChangShaVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public ChangShaVideoItemView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

}
