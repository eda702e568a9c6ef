/*
 * Binds one ChangShaNewsItem to a ChangShaVideoItemLayout3 and turns RecyclerView and player
 * callbacks into that layout's play controls. onViewAttached shows the cover and pauses. Player
 * attach, detach and recycle start or switch playback only while the network is available, and do
 * nothing offline. The adapter calls disablePlayPopup, initVideoState and, optionally,
 * bindPlayClicks right after construction; clicks then open the bound item through NewsNavigator.
 */
package com.mivefen.widget.videoitem.changsha;

import android.view.View;

import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * 长沙视频ViewHolder
 */
public class ChangShaVideoViewHolder extends BaseNewsHolder<ChangShaNewsItem> implements View.OnClickListener {

    /**
     * Found by id in the constructor; setVideoLayout can replace it with another instance.
     */
    private ChangShaVideoItemLayout3 videoLayout;

    public ChangShaVideoViewHolder(View itemView) {
        super(itemView);
        videoLayout = itemView.findViewById(R.id.changShaVideoItemLayout);
    }

    /**
     * Last non-null item passed to bind; while it is null, onClick does nothing.
     */
    private ChangShaNewsItem newsItem;

    public void resetVideo() {
        videoLayout.hideCover();
    }

    public void setVideoLayout(ChangShaVideoItemLayout3 videoLayout) {
        this.videoLayout = videoLayout;
    }

    /**
     * The adapter calls this on every row except the active one to stop them.
     */
    @Override
    public void onViewAttached() {
        videoLayout.showCoverAndPause();
    }

    @Override
    public void onPlayerAttached(VideoPlayerController player) {
        if (NetworkUtils.isNetworkAvailable(itemView.getContext())) {
            videoLayout.startInitialPlay();
        }
    }

    @Override
    public void onPlayerDetached(VideoPlayerController player) {
        if (NetworkUtils.isNetworkAvailable(itemView.getContext())) {
            videoLayout.startSlidePlay();
        }

    }

    /**
     * The adapter's pauseIfPlaying also calls this.
     */
    @Override
    public void onViewRecycled() {
        if (NetworkUtils.isNetworkAvailable(itemView.getContext())) {
            videoLayout.switchPlayerWithFocus();
        }
    }

    @Override
    public void onClick(View view) {
        if (newsItem != null) {
            NewsNavigator.openNewsItem(itemView.getContext(), newsItem);
        }
    }

    public ChangShaVideoItemLayout3 getVideoLayout() {
        return videoLayout;
    }

    /**
     * Reads the layout's isShowToWindow flag directly.
     */
    public boolean isVideoPlaying() {
        return videoLayout.isShowToWindow;
    }

    @Override
    public void bind(ChangShaNewsItem item) {
        // A null item is ignored, and the previous item stays bound.
        if (item != null) {
            this.newsItem = item;
            videoLayout.setFocusListener(listener);
            videoLayout.setData(newsItem);
        }
    }

    public void initVideoState() {
        videoLayout.setTimeVisible(false);
    }

    public void bindPlayClicks() {
        // Only bindPlayClicks registers these, so without it taps on content and cover never reach
        // onClick.
        videoLayout.contentView.setOnClickListener(this);
        videoLayout.coverContainer.setOnClickListener(this);
    }

    public void disablePlayPopup() {
        videoLayout.setHasPlayPopupWindow(false);
    }

}
