/*
 * Binds a video news item into one of two alternative child layouts and forwards list and player
 * lifecycle events to the full video layout. The inherited loopPlay flag picks the visible layout,
 * and the other is set to GONE so only one fills the row. The player callbacks and helper methods
 * always act on videoLayout, even when the text layout is the one showing. Two of those callbacks
 * do their playback work only when the network is connected.
 */
package com.mivefen.widget.recycleview.changshaviewholder.video;

import android.view.View;

import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * 视频列表
 */
public class ChangShaNewsVideoViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    // 视频布局
    private ChangShaNewsListVideoLayout videoLayout;
    // 视频+文字布局
    private ChangShaNewsVideoTypeVideoText videoTextLayout;

    /**
     * Uses the same branching as bind. Only items of the object-data subtype are handled; any
     * other result type leaves both layouts as the last binding left them.
     */
    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean result) {
        if (result instanceof ChangShaNewsItemObjectDataBaseBean) {
            ChangShaNewsItemObjectDataBaseBean changShaNewsItemObjectDataBaseBean = ((ChangShaNewsItemObjectDataBaseBean) result);
            if (loopPlay) {
                // 轮播-视频布局
                videoLayout.setVisibility(View.VISIBLE);
                videoTextLayout.setVisibility(View.GONE);
                videoLayout.setFocusListener(listener);
                videoLayout.setData(changShaNewsItemObjectDataBaseBean.getData());
            } else {
                // The text layout receives the inherited playable flag along with the data, while
                // the loop layout receives the focus listener instead.
                videoTextLayout.bindData(playable,changShaNewsItemObjectDataBaseBean.getData());
                videoTextLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both child layouts must exist in the item layout, because the callbacks below dereference
     * them without null checks.
     */
    public ChangShaNewsVideoViewHolder(View itemView) {
        super(itemView);
        this.videoLayout = itemView.findViewById(R.id.news_list_video_layout);
        this.videoTextLayout = itemView.findViewById(R.id.news_video_text_layout);
    }

    @Override
    public void onViewAttached() {
        this.videoLayout.pausePlayback();
    }

    @Override
    public void onPlayerAttached(VideoPlayerController controller) {
        // Playback starts only while connected; when offline, attaching a player leaves the layout
        // untouched.
        if (NetworkUtils.isNetworkConnected(itemView.getContext())) {
            this.videoLayout.initPlay();
        }
    }

    @Override
    public void onPlayerDetached(VideoPlayerController controller) {
        this.videoLayout.slidePlay();
    }

    @Override
    public void onViewRecycled() {
        // switchToPlayer is called on recycle only while the network is connected.
        if (NetworkUtils.isNetworkConnected(itemView.getContext())) {
            this.videoLayout.switchToPlayer();
        }
    }

    public ChangShaNewsListVideoLayout getVideoLayout() {
        return videoLayout;
    }

    /**
     * 是否正在播放视频
     */
    public boolean isPlaying(){
        // Reports the layout's isAttached field instead of querying a player.
        return this.videoLayout.isAttached;
    }

    @Override
    public void bind(ChangShaNewsItemResultBean data) {
        if (data instanceof ChangShaNewsItemObjectDataBaseBean) {
            ChangShaNewsItemObjectDataBaseBean changShaNewsItemObjectDataBaseBean = ((ChangShaNewsItemObjectDataBaseBean) data);
            if (loopPlay) {
                // 轮播-视频布局
                videoLayout.setVisibility(View.VISIBLE);
                videoTextLayout.setVisibility(View.GONE);
                videoLayout.setFocusListener(listener);
                videoLayout.setData(changShaNewsItemObjectDataBaseBean.getData());
            } else {
                videoTextLayout.bindData(playable,changShaNewsItemObjectDataBaseBean.getData());
                videoTextLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
            }

        }
    }

    public void dismissPlayPopup(){
        this.videoLayout.setHasPlayPopupWindow(false);
    }

    public void releaseVideo(){
        this.videoLayout.hideCover();
    }

    /**
     * Replacing the layout redirects every later callback and helper to the new instance; the text
     * layout is not affected.
     */
    public void setVideoLayout(ChangShaNewsListVideoLayout videoLayout) {
        this.videoLayout = videoLayout;
    }

    public void pauseVideo(){
        videoLayout.dismissPopupIfShowing();
    }

    /**
     * 折叠视频（用于隐藏时长）
     */
    public void collapseVideo(){
        videoLayout.setDurationVisible(false);
    }
}
