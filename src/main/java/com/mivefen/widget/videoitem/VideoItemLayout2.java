/*
 * Renders one video entry in a list: a cover overlay, a duration badge, and a holder into which
 * the shared player view is moved when this entry plays. The player and the popup are looked up
 * through PlayerManager and PopupWindowManager by the context's hash, so all entries on one screen
 * share one player. Each play path takes the player out of its previous container, calls
 * attachPlayerView and then playVideo. Player events come back through playerEventListener, which
 * toggles the overlay and records progress and duration per video URL so a later showPlayer or
 * playVideo can resume.
 */
package com.mivefen.widget.videoitem;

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

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import listener.SafeClickListener;

/**
 * 列表中的视频条目，在条目内嵌入播放器播放
 */
public class VideoItemLayout2 extends RelativeLayout implements VideoPlayerController.PlayStateListener {
    protected View itemView;/**条目根视图**/

    /**
     * attachPlayerView empties this black holder and then puts the player's root view into it.
     */
    protected FrameLayout coverContainer;/*视频在播的时候，占位用的容器*/
    protected ImageView coverImage;/**封面图**/
    private ImageView playIcon;/**播放图标**/
    private RelativeLayout contentLayout;/**内容**/

    protected FSNewsTagsLayout tagsLayout;
    protected TextView titleView;

    protected TextView sourceView;
    private View durationContainer;

    private TextView durationText;/**时间控件**/

    protected RequestOptions requestOptions;

    /**
     * Its video URL is the key into progressMap, durationMap and playedMap. It is also compared
     * with the player's current URL to decide whether this entry already owns playback.
     */
    protected NewsItemBean newsItem;


    /**
     * Receives this view's parent whenever this entry takes over the player.
     */
    private BaseNewsHolder.ItemListener focusListener;


    /**
     * 播放状态 是否播放完毕
     */
    private boolean playFinished = false;

    /**
     * 播放进度
     */
    private Map<String, Integer> progressMap = new HashMap<>();

    /**
     * The same LayoutParams instance is passed to coverContainer, coverImage and playLayout, so
     * changing the size of one of them resizes all three.
     */
    private RelativeLayout.LayoutParams containerParams;

    protected RelativeLayout playLayout;

    /**
     * Maps a video URL to its formatted total length. onProgress fills it, and onPrepared shows it
     * before the next progress event arrives.
     */
    private Map<String, String> durationMap = new HashMap<>();

    /**
     * Every play path marks the URL here. showPlayer resumes only URLs found in this map.
     */
    private Map<String, Boolean> playedMap = new HashMap<>();/**是否播放过**/

    private TimeFormatter timeFormatter = new TimeFormatter();

    protected int videoWidth;

    protected int videoHeight;

    /**
     * Updated by the attach and detach callbacks. In this class it is only read by the log line in
     * playVideo.
     */
    public boolean isShowToWindow = false;/**是否已附加到窗口**/

    private Context context;

    public VideoItemLayout2(Context context) {
        super(context);

        initLayout(context);
    }

    public VideoItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }
    public VideoItemLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    private NewsItemBean backupNewsItem;

    /**
     * Posts {"id": id} as JSON to the news detail endpoint on the io scheduler and handles the
     * reply on the main thread. A success only restyles and updates the popup. A failure code
     * shows the server's message, and an error shows a generic failure string.
     */
    private void requestNewsById(String id){
        JSONObject jParam = new JSONObject();
        try {
            jParam.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jParam.toString());
        ApiClient.getService(context).getNewsDetail(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NewsItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NewsItemBean> result) {
                        // A result code above zero counts as success. Zero or a negative code
                        // shows the message from the server.
                        if (result.getResult()>0) {
                            popupWindow.setAnimationStyle(R.style.popup_animation);
                            popupWindow.update();
                        } else {
                            ToastUtils2.showCenterToast(context, result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showShortToastText(context, getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the view tree in code. The inflated item layout comes first; its content area then
     * gets a black player holder, an overlay of cover and play icon stacked over it, and a
     * bottom-right duration badge. Views added later draw on top, so hiding playLayout reveals the
     * player underneath.
     */
    private void initLayout(Context context) {
        this.context = context;

        itemView = LayoutInflater.from(getContext()).inflate(R.layout.video_item_layout, null);

        coverContainer = new FrameLayout(getContext());
        coverContainer.setBackgroundColor(0xFF000000);

        // Must run before the findViewById calls below, because those calls search this layout's
        // children.
        addView(itemView);

        // Tap logic. With no player for this screen nothing happens, and if the player holds
        // another URL this entry takes over through doSlidePlay. If the popup is showing but not
        // attached, the tap is ignored. Otherwise, without popup mode a playing video toggles its
        // controls and a stopped one resumes through showPlayer. In popup mode a stopped player
        // starts through the overlay's click handler, and a playing one triggers requestNewsById.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {/**播放和暂停**/
                //当前播放的不是我自己
                if (PlayerManager.getInstance().getPlayer(context.hashCode()) == null){
                    return;
                }
                String currentUrl = PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl();/**获得播放链接**/
                if (!TextUtils.equals(newsItem.getVideoUrl(), currentUrl)) {/**播放链接不同，切换到本条播放**/
                    if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
                        doSlidePlay();
                    }
                }
                else if (PopupWindowManager.getInstance().getPopup(context.hashCode())!=null&&PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing() && !PopupWindowManager.getInstance().isAttached()){
                    /*不做处理*/
                }
                else {
                    if (!hasPlayPopupWindow) {
                        if (PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {/**播放**/
                            if (PlayerManager.getInstance().getPlayer(context.hashCode()).isControlsVisible()){
                                PlayerManager.getInstance().getPlayer(context.hashCode()).setControlsVisible(false);/**控制栏显示时就隐藏**/
                            } else {
                                PlayerManager.getInstance().getPlayer(context.hashCode()).setControlsVisible(true);
                            }
                        }else{
                            showPlayer();
                        }
                    } else {
                        // The popup calls this callback back, and it runs resetCover to restore
                        // this entry's overlay.
                        popupWindow.setDismissListener(playerListener);
                        if (!PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {/*当前没播放*/
                            // Reuses the overlay's click handler, which moves the player here and
                            // starts playback.
                            playLayout.performClick();
                        }else{//正在播放，请求新闻内容
                            requestNewsById(newsItem.getId());
                        }

                    }
                }
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        tagsLayout=(FSNewsTagsLayout) findViewById(R.id.news_tags_layout);
        sourceView=(TextView) findViewById(R.id.tv_source);
        sourceView.setVisibility(GONE);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);


        int padding = (int) context.getResources().getDimension(R.dimen.video_item_padding);
        setPadding(padding, padding, padding, padding);

        // The video box spans the screen width minus left and right padding, at 16:9. Integer
        // division truncates before the multiply: a width of 1050 gives 1050/16 = 65, then 65*9 =
        // 585.
        videoWidth = ScreenUtils.getScreenWidth(context) - padding * 2;
        videoHeight = videoWidth / 16 * 9;

        containerParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        contentLayout.addView(coverContainer, containerParams);

        // Covers load with a placeholder and the app theme transformation. They are resized to the
        // box size so the bitmap matches the holder.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_cover);
        requestOptions.transform(AppConfig.themeTransformation());
        requestOptions.override(videoWidth, videoHeight);


        // Player
        playLayout = new RelativeLayout(getContext());
        // The overlay shown while the video is not playing: a black background, the cover image
        // and a centred play icon. It starts INVISIBLE until setData shows it.
        playLayout.setBackgroundColor(0xff000000);

        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImage.setBackgroundColor(0xff000000);

        // Cover
        playLayout.addView(coverImage, containerParams);

        // Icon
        playIcon = new ImageView(getContext());
        // The play icon is a 50dp square centred in the overlay.
        int size = ScreenUtils.dp2px(getContext(), 50);
        playIcon.setImageResource(R.drawable.ic_video_play);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Controller
        playLayout.addView(playIcon, params);

        contentLayout.addView(playLayout, containerParams);

        playLayout.setVisibility(INVISIBLE);
        // Tapping the overlay starts this entry, unless the popup is showing unattached. The
        // shared player is taken from its previous container and paused, then moved into
        // coverContainer. The focus listener is told, the overlay is hidden, and playback resumes
        // from the stored progress.
        playLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (PopupWindowManager.getInstance().getPopup(context.hashCode())!=null&&PopupWindowManager.getInstance().getPopup(context.hashCode()).isShowing() && !PopupWindowManager.getInstance().isAttached()){
                    /*不做处理*/
                }
                else {
                    // 如果设置过播放器容器，先从中移除播放器视图
                    if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
                        // Detaches the player view from whichever entry held it before, because a
                        // view can have only one parent.
                        PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
                    }

                    PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(coverContainer);
                    PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
                    attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));
                    if (focusListener != null) {
                        focusListener.onItemAction(getParent());
                    }

                    // 播放
                    playLayout.setVisibility(View.INVISIBLE);

                    playedMap.put(newsItem.getVideoUrl(), true);
                    playVideo(newsItem.getVideoUrl());
                }
            }
        });

        // The duration badge is 60dp wide and pinned to the bottom-right of the content area. The
        // player callbacks decide when it shows.
        durationContainer = LayoutInflater.from(getContext()).inflate(R.layout.video_duration_layout, null);
        durationText = durationContainer.findViewById(R.id.tv_duration);

        int w=ScreenUtils.dp2px(getContext(), 60);
        int h=LayoutParams.WRAP_CONTENT;
        LayoutParams durationParams = new LayoutParams(w,h);
        durationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        durationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        contentLayout.addView(durationContainer, durationParams);


        // Fetched once, at construction. showPlayer, dismissPopupIfShowing and resetCover check it
        // for null before use.
        popupWindow= PopupWindowManager.getInstance().getPopup(context.hashCode());
    }/**播放器展示，如果播放过就从记录的进度继续播放**/

    /**
     * Resumes a URL already marked in playedMap at its stored position in seconds, and clears
     * playback in a showing popup. A URL that has never played does not start here.
     */
    public void showPlayer(){
        FsLog.logLong("onShow----------------");
        /** 获取现在已经获取过进度的 **/
        String key = newsItem.getVideoUrl();
        if (playedMap.containsKey(key) && playedMap.get(key)) {
            if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
                // 恢复进度
                PlayerManager.getInstance().getPlayer(context.hashCode()).playUrlAt(key, progressMap.get(key));
            }
        }
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.clearPlayback();
        }
    }

    /**
     * Starts the URL at its saved second, or records 0 first and starts at 0, then logs a play
     * statistic for the current item. Requires a player for this context. Because onPlayEnd resets
     * the saved value to 0, a finished video starts again from the beginning.
     */
    public void playVideo(String videoUrl) {
        //播放
        FsLog.logLong("-------------play-----------isShowToWindow:" + isShowToWindow);

        if (progressMap.containsKey(videoUrl)) {
            PlayerManager.getInstance().getPlayer(getContext().hashCode()).playUrlAt(videoUrl, progressMap.get(videoUrl));/**从记录的进度开始播放**/
        } else {
            progressMap.put(videoUrl, 0);
            PlayerManager.getInstance().getPlayer(context.hashCode()).playUrlAt(videoUrl, 0);
        }

        NewsStatistics.recordVideoPlay(context, newsItem.exchangeNewsReadNewsParams());
    }

    /**
     * Hides the cover and the icon but leaves playLayout's own visibility alone. If playLayout is
     * visible, its black background still covers the player.
     */
    public void hideCover(){
        coverImage.setVisibility(INVISIBLE);
        playIcon.setVisibility(INVISIBLE);
    }

    /**
     * Toggles only the text. The player callbacks set durationContainer's visibility separately.
     */
    public void setDurationVisible(boolean isVisible) {

        if (isVisible) {
            durationText.setVisibility(View.VISIBLE);
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    /**
     * Player监听器
     */
    private VideoPlayerController.PlayerListener playerEventListener = new VideoPlayerController.PlayerListener() {

        // While loading, the overlay stays visible but empty, so its black background covers the
        // holder. After a completed playback, the cover and play icon return so the entry reads as
        // replayable.
        @Override
        public void onLoading() {/**播放器正在加载**/
            FsLog.logLong("----------------onPlayLoading" + newsItem.getVideoUrl());
            playLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.INVISIBLE);
            playIcon.setVisibility(View.INVISIBLE);
            durationContainer.setVisibility(View.VISIBLE);
            //如果重播状态，则无论什么情况都显示播放按钮
            if (playFinished) {/**播放完成**/
                playIcon.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
            }


        }

        // Each progress event clears the finished flag, points the shared player at this item and
        // hides the overlay. Progress is stored in whole seconds, e.g. 83500 ms becomes 83, which
        // is the value playUrlAt later receives. The badge shows the time left as |progress -
        // duration|: 30000 and 90000 ms give 60000 ms to format.
        @Override
        public void onProgress(Bundle evtBundle) {/*这个应该是当前播放进度*/
            playFinished = false;
            //只要开始播放，就设置现在的播放器指向这个newsItem
            PlayerManager.getInstance().getPlayer(context.hashCode()).setNewsItem(newsItem);
            FsLog.logLong("----------------onPlayProgress"+newsItem.getVideoUrl());

            playLayout.setVisibility(INVISIBLE);/**播放界面隐藏**/
            coverImage.setVisibility(INVISIBLE);
            playIcon.setVisibility(INVISIBLE);


            int progress = evtBundle.getInt("EVT_PLAY_PROGRESS_MS"); // 获得播放进度 单位ms
            progressMap.put(newsItem.getVideoUrl(), progress / 1000);

            int duration = evtBundle.getInt("EVT_PLAY_DURATION_MS"); // 获得视频总时长（duration）的ms数

            durationMap.put(newsItem.getVideoUrl(), timeFormatter.format(duration));/**记录视频总时长**/
            // 显示剩余时间
            durationText.setText(""+timeFormatter.format(Math.abs(progress-duration)));

        }

        // Resets saved progress to 0 so the next playVideo starts over, and sets playFinished for
        // onLoading. It also restores the full overlay and hides the badge.
        @Override
        public void onPlayEnd() {/*播放完成*/
            FsLog.logLong("----------------onPlayFinish"+newsItem.getVideoUrl());

            progressMap.put(newsItem.getVideoUrl(), 0);/**进度归零**/
            playFinished = true;/**播放完成**/

            playLayout.setVisibility(VISIBLE);/**界面可见**/
            coverImage.setVisibility(VISIBLE);/**封面可见**/
            playIcon.setVisibility(VISIBLE);/**播放图标可见**/
            durationContainer.setVisibility(INVISIBLE);

            durationText.setText("00:00");

        }

        @Override
        public void onNetError() {

        }

        @Override
        public void onWarning() {

        }

        // Before playback starts, shows the overlay and the badge. The badge uses the length
        // cached by an earlier onProgress for this URL, or 00:00 when there is none.
        @Override
        public void onPrepared() {
            playLayout.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);

            durationContainer.setVisibility(VISIBLE);
            if (durationMap.containsKey(newsItem.getVideoUrl())) {
                durationText.setText(durationMap.get(newsItem.getVideoUrl()));
            } else {
                durationText.setText("00:00");
            }
        }
    };

    @Override
    public void onResumed() {
    }

    @Override
    public void onControlsToggled(boolean isVisible) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        FsLog.logLong("onAttachedToWindow----------------");
        isShowToWindow = true;

    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        isShowToWindow = false;

        FsLog.logLong("onDetachedFromWindow--------------222");

    }

    /**
     * A pause from the controller returns the entry to its cover state.
     */
    @Override
    public void onPause() {
        resetCover();
    }

    /**
     * Runs the same steps as the overlay tap but skips the popup check: the paused player moves
     * here, focus is notified, the overlay is hidden and the video plays. Requires a player for
     * this context.
     */
    public void doInitPlay(){
        FsLog.logLong("-----------------------------doInitPlay");
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(coverContainer);
        PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));

        if (focusListener != null) {
            focusListener.onItemAction(getParent());
        }
        playLayout.setVisibility(View.INVISIBLE);

        playedMap.put(newsItem.getVideoUrl(), true);
        // 播放
        playVideo(newsItem.getVideoUrl());

    }


    /**
     * If a popup is showing, its playback is cleared and nothing else happens. A player already
     * playing this URL is left alone. Otherwise the player moves here without being paused first,
     * and playVideo resumes the saved position.
     */
    public void doSlidePlay(){
        FsLog.logLong("--------------doSlidePlay");
        if (dismissPopupIfShowing()){
            return;
        }
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null && TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl()) && PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
            /*当前视频和播放的视频相同并且正在播放，不做处理*/
            return;
        }

        if (focusListener != null) {
            focusListener.onItemAction(getParent());
        }

        // 如果设置过播放器容器，先从中移除播放器视图
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }

        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(coverContainer);
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));
        // 播放
        playLayout.setVisibility(View.INVISIBLE);

        playedMap.put(newsItem.getVideoUrl(), true);
        // 播放
        playVideo(newsItem.getVideoUrl());
    }

    /**
     * Binds an item: its title, its tags with the media name, and its cover through
     * requestOptions. The overlay is shown and the badge hidden. An unseen URL starts at 0, while
     * a URL seen before keeps its saved seconds, so rebinding a recycled view keeps its position.
     */
    public void setData(NewsItemBean item) {
        newsItem = item;
        backupNewsItem=item;

        titleView.setText(newsItem.getName());

        tagsLayout.setShowMediaName(true);
        tagsLayout.setData(item);

        ImageLoader2
                .load(getContext(), item.getCoverImage())
                .apply(requestOptions)
                .into(coverImage);/**加载封面**/

        String key = item.getVideoUrl();
        playLayout.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        durationContainer.setVisibility(View.INVISIBLE);

        if (!progressMap.containsKey(key)) {/**不存在则新加进去**/
            progressMap.put(key, 0);
        }

    }

    public void setFocusListener(BaseNewsHolder.ItemListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setHasPlayPopupWindow(boolean hasPlayPopupWindow) {
        this.hasPlayPopupWindow = hasPlayPopupWindow;
    }

    /**
     * Defaults to true, so taps take the popup branch unless a caller turns it off.
     */
    private boolean hasPlayPopupWindow = true;

    private VideoItemPopup popupWindow;/**弹窗**/

    /**
     * Unlike doSlidePlay, this returns whenever the URL matches, whether or not it is playing, and
     * it never checks the popup.
     */
    public void switchToPlayer() {
        FsLog.logLong("-------player url"+PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl());
        FsLog.logLong("-------newsItemBean url"+newsItem.getVideoUrl());
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null && TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
            /*当前视频和播放的视频相同，不做处理*/
            return;
        }

        if (focusListener != null) {
            focusListener.onItemAction(getParent());
        }

        // Assumes the player exists; the null check above runs after the log lines already use it.
        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(coverContainer);
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));

        // 播放
        playLayout.setVisibility(View.INVISIBLE);

        playedMap.put(newsItem.getVideoUrl(), true);
        // 播放
        playVideo(newsItem.getVideoUrl());
    }

    /**
     * Runs the same steps as switchToPlayer, except that the focus listener is not notified.
     */
    public void attachPlayer() {
        FsLog.logLong("-------player url"+PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl());
        FsLog.logLong("-------newsItemBean url"+newsItem.getVideoUrl());
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null && TextUtils.equals(PlayerManager.getInstance().getPlayer(context.hashCode()).getPlayUrl(), newsItem.getVideoUrl())) {
            /*当前视频和播放的视频相同，不做处理*/
            return;
        }

        if (PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer() != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(context.hashCode()));
        }
        PlayerManager.getInstance().getPlayer(context.hashCode()).setContainer(coverContainer);
        attachPlayerView(PlayerManager.getInstance().getPlayer(context.hashCode()));

        // 播放
        playLayout.setVisibility(View.INVISIBLE);

        playedMap.put(newsItem.getVideoUrl(), true);
        // 播放
        playVideo(newsItem.getVideoUrl());
    }


    /**
     * 把播放器视图挂到本条目的容器中
     * @param player
     */
    public void attachPlayerView(VideoPlayerController player) {
        // 移动播放视画
        if (player.getRootView().getParent()!=null)
            ((ViewGroup) player.getRootView().getParent()).removeView(player.getRootView());/**获取根布局**/

        // The holder keeps only the player: any other child is dropped before the root view is
        // added. The player is then sized to the holder, and its events are routed to this entry's
        // playerEventListener.
        coverContainer.removeAllViews();/**全部删除视图**/
        coverContainer.addView(player.getRootView());
        player.setContainer(coverContainer);
        player.adjustToContainer(coverContainer);
        player.setPlayerListener(playerEventListener);
    }

    /**
     * Returns true after clearing a showing popup's playback, which lets doSlidePlay stop there.
     */
    public boolean dismissPopupIfShowing(){
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.clearPlayback();
            return true;
        }
        return false;
    }

    /**
     * The tap handler passes this to the popup as its dismiss listener, and it resets this entry's
     * cover.
     */
    private VideoPlayerController.ActionCallback playerListener=new VideoPlayerController.ActionCallback() {
        @Override
        public void onAction() {
            resetCover();
        }
    };

    /**
     * Pauses the shared player if there is one, restores the overlay, hides the badge and stops a
     * showing popup's playback. Called from onPause and from the popup callback.
     */
    public void resetCover(){/**重置封面**/
        if (PlayerManager.getInstance().getPlayer(context.hashCode()) != null) {
            PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
        }

        playLayout.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);

        durationContainer.setVisibility(View.INVISIBLE);
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.stopPlayback();/**停止播放**/
        }
    }

}
