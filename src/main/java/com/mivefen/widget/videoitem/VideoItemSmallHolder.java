/*
 * Routes BaseNewsHolder callbacks to a VideoItemLayout2 and, on bind, fills either it or a
 * VideoItemLayoutSmall, both found by id in the row view. Attach resets the layout2 cover. Player
 * attach and recycle act only on Wi-Fi, while player detach always calls doSlidePlay.
 */
package com.mivefen.widget.videoitem;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * Holder that shows either the full video item or the compact one, depending on the news' video type.
 */
public class VideoItemSmallHolder extends BaseNewsHolder<NewsItemBean> {

    private VideoItemLayout2 layout2;

    public void releaseVideo() {
        layout2.hideCover();
    }

    public void setLayout2(VideoItemLayout2 layout2) {
        this.layout2 = layout2;
    }

    private VideoItemLayoutSmall smallLayout;

    public VideoItemSmallHolder(View itemView) {
        super(itemView);
        layout2 = itemView.findViewById(R.id.video_item_layout);
        smallLayout = itemView.findViewById(R.id.video_item_layout_small);
    }

    @Override
    public void onViewAttached() {
        layout2.resetCover();
    }

    @Override
    public void onPlayerAttached(VideoPlayerController player) {
        if(NetworkUtils.isWifiConnected(this.itemView.getContext())){
            layout2.doInitPlay();
        }
    }

    @Override
    public void onPlayerDetached(VideoPlayerController player) {
        layout2.doSlidePlay();
    }

    @Override
    public void onViewRecycled() {
        if(NetworkUtils.isWifiConnected(this.itemView.getContext())){
            layout2.switchToPlayer();
        }
    }

    public VideoItemLayout2 getLayout2() {
        return layout2;
    }

    /**
     * Reads the layout2 field directly, whichever layout is visible.
     */
    public boolean isLayoutPlaying() {
        return layout2.isShowToWindow;
    }

    /**
     * Pausing here means dismissing layout2's popup if it is showing.
     */
    public void pauseVideo() {
        layout2.dismissPopupIfShowing();
    }

    @Override
    public void bind(NewsItemBean item) {
        // Video news type 0 shows the full layout with the listener and data. Any other value
        // shows the compact layout, passing the base holder's playable flag as its showMediaName
        // argument, and sets the full layout GONE so it takes no space.
        if(item.getNewsExtraConfigure().getVideoNewsType() == 0) {
            layout2.setVisibility(View.VISIBLE);
            smallLayout.setVisibility(View.GONE);
            layout2.setFocusListener(listener);
            layout2.setData(item);
        }else{
            smallLayout.setData(playable, item);
            smallLayout.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
        }
    }

    public void hideControls() {
        layout2.setDurationVisible(false);
    }

    public void disablePlayPopup(){
        layout2.setHasPlayPopupWindow(false);
    }
}
