/*
 * Adapts BaseNewsHolder callbacks to a VideoItemLayout3 looked up by id in the row view. Attach
 * resets its cover, while player attach, player detach and recycle start, slide or switch playback
 * only when Wi-Fi is connected. bind keeps the item for tap navigation and hands the layout the
 * holder's listener and data. bindClickListeners makes taps on the layout and its play area open
 * that item.
 */
package com.mivefen.widget.videoitem;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class VideoItemHolder extends BaseNewsHolder<NewsItemBean> implements View.OnClickListener {

    private VideoItemLayout3 layout3;
    private NewsItemBean newsItem;

    public void releaseVideo() {
        layout3.hideCover();
    }

    public void setLayout3(VideoItemLayout3 layout3) {
        this.layout3 = layout3;
    }

    public VideoItemHolder(View itemView) {
        super(itemView);
        layout3 = itemView.findViewById(R.id.video_item_layout);
    }

    @Override
    public void onViewAttached() {
        layout3.resetCover();
    }

    @Override
    public void onPlayerAttached(VideoPlayerController player) {
        // Off Wi-Fi these three callbacks leave the layout as it is.
        if(NetworkUtils.isWifiConnected(this.itemView.getContext())){
            layout3.doInitPlay();
        }
    }

    @Override
    public void onPlayerDetached(VideoPlayerController player) {
        if(NetworkUtils.isWifiConnected(this.itemView.getContext())){
            layout3.doSlidePlay();
        }
    }

    @Override
    public void onViewRecycled() {
        if(NetworkUtils.isWifiConnected(this.itemView.getContext())){
            layout3.switchToPlayer();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap before bind does nothing; after it, the last bound item opens through
        // NewsNavigator by its type.
        if(newsItem!=null) {
            NewsNavigator.openNewsItemByType(view.getContext(), newsItem);
        }
    }

    public VideoItemLayout3 getLayout3() {
        return layout3;
    }

    public boolean isLayoutPlaying() {
        return layout3.isShowToWindow;
    }

    @Override
    public void bind(NewsItemBean item) {
        newsItem = item;
        // The listener is passed on every bind, so the layout reports actions to whichever
        // listener the holder has at that time.
        layout3.setFocusListener(listener);
        layout3.setData(item);
    }

    public void hideControls() {
        layout3.setDurationVisible(false);
    }

    public void bindClickListeners() {
        layout3.itemView.setOnClickListener(this);
        layout3.playLayout.setOnClickListener(this);
    }

    public void disablePlayPopup(){
        layout3.setHasPlayPopupWindow(false);
    }
}
