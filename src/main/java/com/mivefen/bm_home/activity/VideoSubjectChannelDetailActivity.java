/*
 * Shows one video channel of a special topic: it posts specialId and channelId from the intent to
 * the server, fills the media name, icon, description and an optional ad banner, and lists the
 * channel's episodes under a 16:9 player area. The player is looked up from PlayerManager by this
 * context's hashCode on every use, so all calls here reach the same player instance.
 * setupListeners reads the ids and starts loadChannelDetail, and onNext binds the response and
 * hands the episode list to FSNewsVideoListLayout. Picking an episode calls onEpisodeSelected,
 * which rebinds the title and runs playNews. playNews stores the episode in currentNews, so later
 * taps on the cover or the play button replay it. The player callbacks onProgress and onPlayEnd
 * hide and restore the cover and the play button.
 */
package com.mivefen.bm_home.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.SpecialChannelDetail;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DescLayout;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.videolistlayout.FSNewsVideoListLayout;
import router.ActivityNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video subject channel detail activity.
 */
public class VideoSubjectChannelDetailActivity extends BasePlayerActivity implements View.OnClickListener, VideoPlayerController.PlayerListener, FSNewsVideoListLayout.OnEpisodeSelectListener {

    /**
     * Container at the top that receives the shared player view in playNews and carries the
     * playing episode as its tag.
     */
    private FrameLayout playerParent;
    private ImageView videoCover;
    private ImageView playButton;
    private ImageView shareButton;
    private ImageView backButton;
    private RelativeLayout anchorLayout;
    private TextView mediaNameView;
    private ImageView mediaIconView;
    private TextView titleView;
    private DescLayout descLayout;
    private TextView anchorView;
    private ImageView adView;
    private FSNewsVideoListLayout videoListLayout;
    private View paddingView;
    /**
     * Glide options sized to the screen width by one eighth of it, applied to both the media icon
     * and the ad image.
     */
    private RequestOptions requestOptions;
    private ShareDetailPopup shareHelper;

    /**
     * Channel returned by the detail request; null until onNext runs, which is why the ad click
     * and the share click check it.
     */
    private VideoColumnItem channelItem;
    /**
     * Episode last passed to playNews; null until one is selected, so a cover or play tap before
     * that reaches the toast branch of playNews.
     */
    private NewsItemBean currentNews;

    private String specialId;
    private String channelId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_subject_channel_detail;
    }

    /**
     * Returns playerParent, which is only set once initViews has run.
     */
    @Override
    protected ViewGroup findPlayerContainer() {
        return playerParent;
    }

    @Override
    protected void initViews() {
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        playerParent = (FrameLayout) findViewById(R.id.fl_player_parent);
        backButton = (ImageView) findViewById(R.id.iv_video_back);
        videoCover = (ImageView) findViewById(R.id.iv_video);
        videoCover.setBackgroundColor(Color.BLACK);
        videoCover.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playButton = (ImageView) findViewById(R.id.iv_play_video);
        playButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);

        anchorLayout = (RelativeLayout) findViewById(R.id.rl_anchor);
        mediaNameView = (TextView) findViewById(R.id.tv_media_name);
        mediaIconView = (ImageView) findViewById(R.id.iv_media_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        descLayout = (DescLayout) findViewById(R.id.dl_desc);
        anchorView = (TextView) findViewById(R.id.tv_anchor);
        adView = (ImageView) findViewById(R.id.iv_ad);
        adView.setVisibility(View.GONE);
        // Opens the channel's ad link in the web activity with sharing turned off, but only once
        // the channel has loaded.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", channelItem.getAdLink());
                    bundle.putBoolean("isShowShare", false);
                    ActivityNavigator.openActivity(asContext(), "com.mivefen.main_activity.SimpleH5Activity", bundle);
                }
            }
        });
        videoListLayout = (FSNewsVideoListLayout) findViewById(R.id.vll);
        // Integer division happens before the multiply: a width of 1080 gives 1080 / 16 = 67, then
        // 67 * 9 = 603 px high.
        int videoWidth = ScreenUtils.getScreenWidth(this);
        int videoHeight = videoWidth / 16 * 9;
        playerParent.getLayoutParams().width = videoWidth;
        playerParent.getLayoutParams().height = videoHeight;
        videoCover.getLayoutParams().width = videoWidth;
        videoCover.getLayoutParams().height = videoHeight;
        // The controls' visibility is read before it is flipped, so share and back end up matching
        // the controls' new state: visible controls hide all three, hidden controls show all
        // three.
        playerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButton.setVisibility(!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isControlsVisible() ? View.VISIBLE : View.GONE);
                backButton.setVisibility(PlayerManager.getInstance().getPlayer(asContext().hashCode()).isControlsVisible() ? View.GONE : View.VISIBLE);
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isControlsVisible());
            }
        });
        requestOptions = new RequestOptions();
        // For a 1080 px screen, coverHeight is 135, so images are decoded at 1080 by 135 and the
        // ad and icon views are set 135 px high.
        int screenWidth = ScreenUtils.getScreenWidth(asContext());
        int coverHeight = screenWidth / 8;
        requestOptions.override(screenWidth, coverHeight);
        adView.getLayoutParams().height = coverHeight;
        mediaIconView.getLayoutParams().height = coverHeight;

    }

    @Override
    protected void setupListeners() {
        // The ids must be read before loadChannelDetail, because the request body is built from
        // these fields.
        specialId = this.getIntent().getStringExtra("specialId");
        channelId = this.getIntent().getStringExtra("channelId");
        getPlayerWidget().setProgressVisible(true);
        getPlayerWidget().setPlayerListener(this);
        // Controls start hidden so the first tap on the player area shows them.
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(false);
        loadChannelDetail();

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onWarning() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onLoading() {

    }

    /**
     * Once the player reports progress, the cover and play button are hidden so the video shows.
     */
    @Override
    public void onProgress(Bundle bundle) {
        videoCover.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the cover and play button at the end, so a tap on either replays currentNews.
     */
    @Override
    public void onPlayEnd() {
        videoCover.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a JSON body from the two ids, runs the request on the io scheduler and delivers the
     * result on the main thread, where onNext updates the views.
     */
    public void loadChannelDetail() {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("specialId", specialId);
            requestParams.put("channelId", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestParams.toString());
        ApiClient.getApiService(asContext())
                .getSpecialChannelDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<SpecialChannelDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onNext(FSNewsResultBaseBean<SpecialChannelDetail> resultBaseBean) {
                        // A null response or null data leaves every view unchanged.
                        if (resultBaseBean != null && resultBaseBean.getData() != null) {
                            channelItem = resultBaseBean.getData().getChannel();
                            mediaNameView.setText(channelItem.getChannelMediaName());
                            ImageLoader2.load(asContext(), channelItem.getChannelMediaImg()).apply(requestOptions).into(mediaIconView);
                            titleView.setText(channelItem.getChannelDesc());
                            descLayout.setText(channelItem.getChannelContent());
                            // Any adState above zero shows the banner and loads its picture; zero
                            // or below hides it.
                            if (channelItem.getAdState() > 0) {
                                adView.setVisibility(View.VISIBLE);
                                ImageLoader2.load(asContext(), channelItem.getAdPic()).apply(requestOptions).into(adView);
                            } else {
                                adView.setVisibility(View.GONE);
                            }
                            // Clickability follows getAdLink, and the click handler opens
                            // getAdLink in the web page.
                            if (!TextUtils.isEmpty(channelItem.getAdLink())) {
                                adView.setClickable(true);
                            } else {
                                adView.setClickable(false);
                            }

                            // The listener is set before bindEpisodes so selections in the list
                            // reach onEpisodeSelected; a null or empty list hides the layout.
                            List<NewsItemBean> episodes = resultBaseBean.getData().getFrequencyList();
                            if (episodes != null && episodes.size() > 0) {
                                videoListLayout.setVisibility(View.VISIBLE);
                                videoListLayout.setOnVideoListClickListener(VideoSubjectChannelDetailActivity.this);
                                videoListLayout.bindEpisodes(playerParent, episodes);
                            } else {
                                videoListLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress indicator is dismissed and a short error toast
                        // is shown.
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Replaces the channel description in the title with the episode name, and shows the author
     * line with a prefix only when the moderator name is not empty.
     */
    private void bindNewsInfo(NewsItemBean news) {
        titleView.setText(news.getName());
        if (!TextUtils.isEmpty(news.getModeratorName())) {
            anchorView.setVisibility(View.VISIBLE);
            anchorView.setText("作者:" + news.getModeratorName());
        } else {
            anchorView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the shared player view into playerParent and plays the episode. The view is removed
     * from its old container before addView, since Android throws when a view that still has a
     * parent is added again. The container is updated after the move so later lookups use
     * playerParent, and the listener is reset to this activity so onProgress and onPlayEnd reach
     * this screen.
     */
    public void playNews(NewsItemBean newsItem) {
        if (newsItem != null) {
            this.currentNews = newsItem;
            playButton.setVisibility(View.GONE);
            videoCover.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(false);
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(asContext().hashCode()));
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).adjustToContainer(playerParent);
            playerParent.addView(PlayerManager.getInstance().getPlayerView(asContext().hashCode()));
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setContainer(playerParent);
            playerParent.setTag(newsItem);
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setPlayerListener(this);
            // With an empty URL the view is still moved and the overlays hidden, but nothing
            // starts playing.
            String videoUrl = newsItem.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).playUrl(videoUrl);
            }
        } else {
            // Reached when no episode has been chosen yet or the list passed null.
            ToastUtils2.showShortToastText(asContext(), "视频为空，播放失败");
        }
    }

    /**
     * Back closes with the activity's animation, cover and play both replay currentNews, and share
     * runs only after the channel has loaded.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishWithAnimation();
        } else if (v == videoCover) {
            playNews(currentNews);
        } else if (v == playButton) {
            playNews(currentNews);
        } else if (v == shareButton && channelItem != null) {
            // The popup is created on first share and reused after that.
            if (shareHelper == null) {
                shareHelper = new ShareDetailPopup(asContext());
            }
            // Share data comes from the channel's link, image and description, not from the
            // episode being played.
            NewsItemBean shareItem = new NewsItemBean();
            shareItem.setShareLink(channelItem.getShareLink());
            shareItem.setShareImg(channelItem.getChannelImg());
            shareItem.setName(channelItem.getChannelDesc());
            shareHelper.showNews(videoCover, shareItem, false);
        }
    }

    /**
     * Shows the chosen episode's title and author first, then starts it playing.
     */
    @Override
    public void onEpisodeSelected(int index, NewsItemBean newsItem) {
        this.bindNewsInfo(newsItem);
        playNews(newsItem);
    }
}
