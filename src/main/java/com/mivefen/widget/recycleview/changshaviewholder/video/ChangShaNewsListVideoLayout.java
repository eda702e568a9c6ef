/*
 * A news list row that shows a video item's title, tags and cover, and hosts one video player
 * shared through PlayerManager, looked up by the hash of the row's Context. setData binds an item
 * and shows the cover. Each play entry point (initPlay, slidePlay, switchToPlayer, reattachPlayer
 * and the cover click) moves the shared player into this row's videoContainer through
 * attachPlayer, marks the url as played and calls playVideo. The playerListener callbacks then
 * toggle the cover, play icon and duration overlay, and record per-url progress and duration,
 * which later plays use to resume. Tapping the row toggles controls, plays, or with the popup
 * enabled fetches the news detail and shows it in the shared popup.
 */
package com.mivefen.widget.recycleview.changshaviewholder.video;

import android.content.Context;
import android.graphics.Color;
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
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.player.widget.VideoPlayerController.ActionCallback;
import com.mivefen.player.widget.VideoPlayerController.PlayerListener;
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

public class ChangShaNewsListVideoLayout extends RelativeLayout
        implements VideoPlayerController.PlayStateListener {

    /**
     * Kept so the player and popup can be fetched from their singleton managers by
     * context.hashCode(); every row built from the same Context therefore shares one player and
     * one popup.
     */
    private Context context;
    /**
     * The rl_video holder from the inflated layout; videoContainer, coverLayout and durationLayout
     * are added to it in that order, so later ones draw on top.
     */
    private RelativeLayout videoHolder;
    /**
     * Black frame that attachPlayer empties and then fills with the shared player's root view.
     */
    protected FrameLayout videoContainer;
    protected View contentView;
    protected FSNewsChangShaTagsLayout tagsLayout;
    protected TextView titleText;
    protected TextView sourceText;

    /**
     * Set in initView from the screen width minus padding, and reused as the cover image's
     * override size.
     */
    protected int videoWidth;
    protected int videoHeight;
    /**
     * This one params object is passed for videoContainer, coverImage and coverLayout, so all
     * three take the same centered 16:9 box.
     */
    private RelativeLayout.LayoutParams videoLayoutParams;

    /**
     * Bottom-right overlay. It is shown by onLoading and onPrepared and hidden on bind, pause and
     * play end.
     */
    private View durationLayout;
    private TextView durationText;

    protected RelativeLayout coverLayout;
    protected ImageView coverImage;
    private ImageView playIcon;
    protected RequestOptions requestOptions;
    protected ChangShaNewsItem newsItem;

    // true once the current video has played to the end
    private boolean isPlayFinished = false;
    // playback position in seconds, keyed by video url
    private Map<String, Integer> progressMap = new HashMap<>();
    /**
     * Formatted total duration per url, written on every progress event and read back by
     * onPrepared.
     */
    private Map<String, String> durationMap = new HashMap<>();
    /**
     * Urls this row has started. onShow resumes only urls marked true here.
     */
    private Map<String, Boolean> hasPlayedMap = new HashMap<>();
    private TimeFormatter timeFormatter = new TimeFormatter();
    // true while this view is attached to a window
    public boolean isAttached = false;
    /**
     * The shared popup for this Context, fetched once in initView; it may be null if the manager
     * has none at that moment.
     */
    private VideoItemPopup playPopup;
    /**
     * Told about the parent view just before the player moves into this row.
     */
    private BaseNewsHolder.ItemListener focusListener;
    /**
     * Passed to the popup through setDismissListener on a row tap; when invoked it pauses the
     * player and restores this row's cover.
     */
    private ActionCallback popupCallback = new ActionCallback() {
        @Override
        public void onAction() {
            pausePlayback();
        }
    };
    private ChangShaNewsItem boundItem;

    /**
     * Chooses the row-tap path. True starts play through a simulated cover click, or loads the
     * detail into the popup if already playing; false toggles the controls or calls onShow.
     */
    private boolean hasPlayPopup = true;

    @Override
    public void onResumed() {

    }

    /**
     * Every constructor builds the full view tree through initView, so setData can be called right
     * after construction.
     */
    public ChangShaNewsListVideoLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChangShaNewsListVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChangShaNewsListVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Resumes the shared player at the stored second for the bound url, but only if this row
     * started that url and a player exists. It then clears the popup's playback if the popup is
     * showing. newsItem must already be bound by setData.
     */
    public void onShow() {
        FsLog.logLong("onShow----------------");
        String videoUrl = newsItem.getVideoUrl();
        if (hasPlayedMap.containsKey(videoUrl) && hasPlayedMap.get(videoUrl) && PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).playUrlAt(videoUrl, progressMap.get(videoUrl));
        }
        if (playPopup != null && playPopup.isShowing()) {
            playPopup.clearPlayback();
        }
    }

    /**
     * Starts the url at its stored second, or records 0 and starts from the start when the url is
     * new. For example, a map entry of 42 gives playUrlAt(url, 42). Each call also reports the
     * item as read through ChangShaNewsReadHelper.
     */
    public void playVideo(String url) {
        FsLog.logLong("-------------play-----------isShowToWindow:" + isAttached);
        if (progressMap.containsKey(url)) {
            PlayerManager.getInstance().getPlayer(getContext().hashCode()).playUrlAt(url, progressMap.get(url));
        } else {
            progressMap.put(url, 0);
            PlayerManager.getInstance().getPlayer(context.hashCode()).playUrlAt(url, 0);
        }
        ChangShaNewsReadHelper.readNews(context, newsItem.exchangeNewsReadNewsParams(1));
    }

    /**
     * Hides only the image and icon; coverLayout itself, with its black background, keeps its
     * current visibility.
     */
    public void hideCover() {
        coverImage.setVisibility(INVISIBLE);
        playIcon.setVisibility(INVISIBLE);
    }

    /**
     * Toggles the text only; durationLayout's own visibility is left as is.
     */
    public void setDurationVisible(boolean visible) {
        if (visible) {
            durationText.setVisibility(View.VISIBLE);
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FsLog.logLong("onAttachedToWindow----------------");
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        FsLog.logLong("onDetachedFromWindow" + "--------------222");
    }

    @Override
    public void onControlsToggled(boolean visible) {

    }

    /**
     * PlayStateListener callback: pauses the shared player and puts the cover and play icon back.
     */
    @Override
    public void onPause() {
        pausePlayback();
    }

    /**
     * Unconditionally moves the shared player here, paused first, and plays the bound url. Unlike
     * slidePlay, it neither checks whether this url is already playing nor dismisses the popup.
     */
    public void initPlay() {
        FsLog.logLong("-----------------------------doInitPlay");
        // Detaches the player view from the container it last used before the player is pointed at
        // this row's container.
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(videoContainer);
        PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
        attachPlayer(PlayerManager.getInstance().getPlayer(context.hashCode()));

        if (null != focusListener)
            focusListener.onItemAction(getParent());

        coverLayout.setVisibility(INVISIBLE);
        hasPlayedMap.put(newsItem.getVideoUrl(), true);
        playVideo(newsItem.getVideoUrl());
    }

    /**
     * Stops if the popup was showing (its playback is cleared instead), or if the player is
     * already playing this url. Otherwise it takes over the player like initPlay, but without
     * pausing it first.
     */
    public void slidePlay() {
        FsLog.logLong("--------------doSlidePlay");
        if (dismissPopupIfShowing()) return;

        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null
                && TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
            if (PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
                return;
            }
        }
        if (null != focusListener)
            focusListener.onItemAction(getParent());

        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(videoContainer);

        attachPlayer(PlayerManager.getInstance().getPlayer(context.hashCode()));
        coverLayout.setVisibility(INVISIBLE);


        hasPlayedMap.put(newsItem.getVideoUrl(), true);
        playVideo(newsItem.getVideoUrl());
    }

    /**
     * Builds the row: inflate and add the content, wire the tap, find children, then stack the
     * video container, cover and duration overlay inside videoHolder.
     */
    private void initView(final Context context) {
        this.context = context;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_changsha_news_list_video, null);
        videoContainer = new FrameLayout(getContext());
        videoContainer.setBackgroundColor(Color.BLACK);

        this.addView(contentView);

        // Row tap. If the player already holds this item's url, the tap is handled by the
        // popup-or-controls logic; any other url makes this row take over through slidePlay.
        contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (PlayerManager.getInstance().getPlayer(context.hashCode()) == null) {
                    return;
                }
                String playerUrl = PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl();
                if (TextUtils.equals(newsItem.getVideoUrl(), playerUrl)) {
                    // Ignores the tap while the shared popup is showing and the popup manager
                    // reports not attached.
                    if (PopupWindowManager.getInstance().getPopup(context.hashCode()) != null
                            && PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing()
                            && (!PopupWindowManager.getInstance().isAttached())) {
                        return;
                    }
                    // Without the popup: while playing, the tap flips control visibility; when
                    // paused, onShow resumes from the stored position.
                    if (!hasPlayPopup) {
                        if (PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
                            if (PlayerManager.getInstance().getPlayer(context.hashCode()).isControlsVisible()) {
                                PlayerManager.getInstance().getPlayer(context.hashCode()).setControlsVisible(false);
                            } else {
                                PlayerManager.getInstance().getPlayer(context.hashCode()).setControlsVisible(true);
                            }
                        } else {
                            onShow();
                        }
                    } else {
                        // With the popup: the dismiss callback is set first. A paused player is
                        // restarted through the cover's click handler; a playing one leads to
                        // loading the detail for the popup.
                        playPopup.setDismissListener(popupCallback);
                        if (!PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
                            coverLayout.performClick();
                        } else {
                            loadNewsItem(newsItem.getDocumentNewsId());
                        }
                    }
                } else {
                    if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
                        slidePlay();
                    }
                }
            }
        });
        // findViewById on this view finds these children only because contentView was already
        // added above.
        titleText = (TextView) findViewById(R.id.tv_title);
        tagsLayout = (FSNewsChangShaTagsLayout) findViewById(R.id.tags_layout);
        sourceText = (TextView) findViewById(R.id.tv_source);
        sourceText.setVisibility(GONE);

        videoHolder = (RelativeLayout) findViewById(R.id.rl_video);

        // The row is padded on all sides, so the video width is the screen width minus two
        // paddings. The height uses integer division, so a width of 1060 gives 1060 / 16 = 66,
        // then 66 * 9 = 594.
        int padding = (int) context.getResources().getDimension(R.dimen.video_item_padding);
        this.setPadding(padding, padding, padding, padding);
        videoWidth = ScreenUtils.getScreenWidth(context) - padding * 2;
        videoHeight = videoWidth / 16 * 9;
        videoLayoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoHolder.addView(videoContainer, videoLayoutParams);

        // Cover loads use a placeholder, the app theme transformation and a fixed size equal to
        // the video box.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder_video);
        requestOptions.transform(AppConfig.themeTransformation());
        requestOptions.override(videoWidth, videoHeight);

        // The cover is a black layer added after videoContainer, so while visible it hides the
        // player; the play icon is centered in it at 50dp.
        coverLayout = new RelativeLayout(getContext());
        coverLayout.setBackgroundColor(Color.BLACK);
        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImage.setBackgroundColor(Color.BLACK);
        coverLayout.addView(coverImage, videoLayoutParams);

        playIcon = new ImageView(getContext());
        int playIconSize = ScreenUtils.dp2px(getContext(), 50.0F);
        playIcon.setImageResource(R.drawable.ic_video_play);
        RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(playIconSize, playIconSize);
        playIconParams.addRule(CENTER_IN_PARENT);
        coverLayout.addView(playIcon, playIconParams);

        videoHolder.addView(coverLayout, videoLayoutParams);

        // Stays hidden until setData binds an item and shows it.
        coverLayout.setVisibility(INVISIBLE);
        // Cover tap: same takeover as initPlay, skipped while the shared popup is showing and the
        // manager reports not attached.
        coverLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (PopupWindowManager.getInstance().getPopup(context.hashCode()) != null
                        && PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing()
                        && (!PopupWindowManager.getInstance().isAttached())) {
                    return;
                }
                if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
                    PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
                }
                PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(videoContainer);
                PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();

                attachPlayer(PlayerManager.getInstance().getPlayer(context.hashCode()));
                if (null != focusListener)
                    focusListener.onItemAction(getParent());
                coverLayout.setVisibility(INVISIBLE);
                hasPlayedMap.put(newsItem.getVideoUrl(), true);
                playVideo(newsItem.getVideoUrl());
            }
        });

        // Duration overlay, 60dp wide, pinned to the bottom-right of videoHolder above the cover.
        durationLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_duration, null);
        durationText = durationLayout.findViewById(R.id.tv_duration);
        int durationLayoutWidth = ScreenUtils.dp2px(getContext(), 60.0F);
        RelativeLayout.LayoutParams durationLayoutParams =
                new RelativeLayout.LayoutParams(durationLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        durationLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        videoHolder.addView(durationLayout, durationLayoutParams);

        playPopup = PopupWindowManager.getInstance().getPopup(context.hashCode());

    }

    /**
     * Fetches the news detail on the io scheduler and handles it on the main thread. A null result
     * or null data shows nothing; an error shows the load-failed toast.
     */
    private void loadNewsItem(final String newsId) {
        NewsApiClient.getApiService(getContext()).getNewsDetail(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsItem> result) {
                        if (result != null && result.getData() != null) {
                            playPopup.setAnimationStyle(R.style.popup_animation);
                            playPopup.update();
                            // Hands the popup the detail, this row, and the player's narrow-video
                            // flag.
                            playPopup.showNews(result.getData(), ChangShaNewsListVideoLayout.this, PlayerManager.getInstance().getPlayer(context.hashCode()).isVideoNarrow());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils2.showShortToastText(context, getResources().getString(R.string.load_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binds the item, reloads the cover and shows it with the play icon, and hides the duration
     * overlay. A url already in progressMap keeps its saved second, so rebinding the same video
     * still resumes; a new url is seeded with 0.
     */
    public void setData(ChangShaNewsItem item) {
        this.newsItem = item;
        this.boundItem = item;

        titleText.setText(item.getDocumentNewsTitle());
        tagsLayout.setShowMediaName(true);
        tagsLayout.setData(item);

        ImageLoader2.load(getContext(),
                        NewsUrlUtils.toAbsoluteUrl(item.getTitlePic1UploadFilePath()))
                .apply(requestOptions)
                .into(coverImage);

        String videoUrl = item.getVideoUrl();
        coverLayout.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        playIcon.setVisibility(VISIBLE);
        durationLayout.setVisibility(INVISIBLE);

        if (!progressMap.containsKey(videoUrl)) {
            progressMap.put(videoUrl, 0);
        }
    }

    /**
     * Called by the holder; initPlay, slidePlay, switchToPlayer and the cover tap notify this
     * listener before taking the player.
     */
    public void setFocusListener(BaseNewsHolder.ItemListener listener) {
        this.focusListener = listener;
    }

    /**
     * Sets the flag that decides the row-tap path.
     */
    public void setHasPlayPopupWindow(boolean isPopup) {
        this.hasPlayPopup = isPopup;
    }

    /**
     * Returns at once when the player already holds this url, whether playing or paused; otherwise
     * it notifies focusListener and takes over the player.
     */
    public void switchToPlayer() {
        FsLog.logLong("-------player url" + PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl());
        FsLog.logLong("-------newsItemBean url" + newsItem.getVideoUrl());
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null
                && TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
            return;
        }
        if (null != focusListener)
            focusListener.onItemAction(getParent());

        // Like slidePlay, detaches the player view only when the player already has a container.
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }

        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(videoContainer);
        attachPlayer(PlayerManager.getInstance().getPlayer(context.hashCode()));
        coverLayout.setVisibility(INVISIBLE);

        hasPlayedMap.put(newsItem.getVideoUrl(), true);
        playVideo(newsItem.getVideoUrl());
    }

    /**
     * Same takeover as switchToPlayer, but without notifying focusListener.
     */
    public void reattachPlayer() {
        FsLog.logLong("-------player url" + PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl());
        FsLog.logLong("-------newsItemBean url" + newsItem.getVideoUrl());
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null
                && TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
            return;
        }
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }

        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(videoContainer);
        attachPlayer(PlayerManager.getInstance().getPlayer(context.hashCode()));
        coverLayout.setVisibility(INVISIBLE);

        hasPlayedMap.put(newsItem.getVideoUrl(), true);
        playVideo(newsItem.getVideoUrl());
    }

    /**
     * Moves the player's root view from any parent into the emptied videoContainer, sizes it to
     * the container, and makes this row's playerListener the receiver of playback events. A later
     * call from another row replaces that listener.
     */
    public void attachPlayer(VideoPlayerController player) {
        if (player.getRootView().getParent() != null) {
            ViewGroup parent = (ViewGroup) player.getRootView().getParent();
            parent.removeView(player.getRootView());
        }

        videoContainer.removeAllViews();
        videoContainer.addView(player.getRootView());
        player.setContainer(videoContainer);
        player.adjustToContainer(videoContainer);
        player.setPlayerListener(playerListener);
    }

    /**
     * Returns true after clearing the popup's playback when the popup is showing; slidePlay stops
     * on true.
     */
    public boolean dismissPopupIfShowing() {
        if (playPopup != null && playPopup.isShowing()) {
            playPopup.clearPlayback();
            return true;
        }
        return false;
    }

    /**
     * Pauses the shared player if one exists, shows the cover and play icon, and hides the
     * duration overlay; popup playback is stopped too when the popup is showing.
     */
    public void pausePlayback() {
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
        }
        coverLayout.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        playIcon.setVisibility(VISIBLE);
        durationLayout.setVisibility(INVISIBLE);
        if (playPopup != null && playPopup.isShowing()) {
            playPopup.stopPlayback();
        }
    }

    /**
     * Drives the overlays from playback events and records per-url progress and duration for later
     * resumes.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onLoading() {
            FsLog.logLong("----------------onPlayLoading" + newsItem.getVideoUrl());

            // While loading, the black cover layer hides the player, the image and icon are
            // hidden, and the duration overlay shows. After a finished play, the image and icon
            // come back instead.
            coverLayout.setVisibility(VISIBLE);
            coverImage.setVisibility(INVISIBLE);
            playIcon.setVisibility(INVISIBLE);
            durationLayout.setVisibility(View.VISIBLE);


            if (isPlayFinished) {
                playIcon.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
            }

        }

        @Override
        public void onProgress(Bundle param) {

            // Any progress event clears the finished flag, gives the player the bound item, and
            // hides the whole cover.
            isPlayFinished = false;
            PlayerManager.getInstance().getPlayer(context.hashCode()).setChangShaNewsItem(newsItem);

            FsLog.logLong("----------------onPlayProgress" + newsItem.getVideoUrl());

            coverLayout.setVisibility(INVISIBLE);
            coverImage.setVisibility(INVISIBLE);
            playIcon.setVisibility(INVISIBLE);

            // Milliseconds are stored as whole seconds for playUrlAt, so 30500 ms becomes 30.
            int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
            progressMap.put(newsItem.getVideoUrl(), progress / 1000);

            int duration = param.getInt("EVT_PLAY_DURATION_MS");
            durationMap.put(newsItem.getVideoUrl(), timeFormatter.format(duration));

            // Shows the remaining time. For example, progress 30000 and duration 95000 give
            // abs(-65000) = 65000 ms to format; abs keeps the value non-negative if progress
            // passes duration.
            durationText.setText("" + timeFormatter.format(Math.abs(progress - duration)));
        }

        @Override
        public void onWarning() {

        }

        @Override
        public void onNetError() {

        }

        // Once prepared, the cover and overlay show the last recorded total for this url, or
        // "00:00" if the url has had no progress event yet.
        @Override
        public void onPrepared() {
            coverLayout.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            durationLayout.setVisibility(View.VISIBLE);

            if (durationMap.containsKey(newsItem.getVideoUrl())) {
                durationText.setText(durationMap.get(newsItem.getVideoUrl()));
            } else {
                durationText.setText("00:00");
            }
        }

        // Resets the stored second to 0 so the next play of this url starts over, and sets the
        // flag that makes onLoading show the cover image again.
        @Override
        public void onPlayEnd() {
            FsLog.logLong("----------------onPlayFinish" + newsItem.getVideoUrl());

            progressMap.put(newsItem.getVideoUrl(), 0);
            isPlayFinished = true;

            coverLayout.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            durationLayout.setVisibility(View.INVISIBLE);
            durationText.setText("00:00");
        }
    };
}
