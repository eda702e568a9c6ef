/*
 * Abstract RecyclerView adapter base that holds a list of news holders and a reference to the
 * video holder that is currently playing. Its bulk methods loop over the holders list and call
 * onViewAttached on every holder, or on every holder except one, so they do nothing while the list
 * is empty.
 */
package com.mivefen.widget.videoitem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.changshaviewholder.video.ChangShaNewsVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 */
public abstract class VideoItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Computed once, when the class loads, from the screen width at that moment. For example, a
     * width of 1080 gives 540.
     */
    protected static int halfScreenWidth = ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) / 2;
    /**
     * The integer division runs before the multiply by 1, so 1080 gives 360 and 1000 gives 333.
     */
    protected static int thirdScreenWidth = ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) / 3 * 1;
    protected int[] location = new int[2];

    protected List<BaseNewsHolder> holders = new ArrayList<>();

    public ChangShaNewsVideoViewHolder playingHolder;

    public ChangShaNewsVideoViewHolder getPlayingHolder() {
        return playingHolder;
    }

    /**
     * Calls onViewAttached on every holder in the list, in list order.
     */
    public void pauseAll() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).onViewAttached();
        }
    }

    public void pauseOtherItems(View view) {
        for (int i = 0; i < holders.size(); i++) {
            // Skips only the holder whose itemView is the direct parent of view, so view must be
            // an immediate child of an item's root to be excluded.
            if (holders.get(i).itemView != view.getParent()) {
                holders.get(i).onViewAttached();
            }
        }
    }

    public void pauseOtherHolders(RecyclerView.ViewHolder holder) {
        for (int i = 0; i < holders.size(); i++) {
            // This is a reference comparison, so only that exact holder instance is left out.
            if (holders.get(i) != holder) {
                holders.get(i).onViewAttached();
            }
        }
    }

    public void setPlayingHolder(ChangShaNewsVideoViewHolder holder) {
        this.playingHolder = holder;
    }
}
