/*
 * Same binding and click flow as EpisodeListAdapter, but rows are GridEpisodeViewHolder cells
 * sized for the popup's two-column grid. EpisodePopupWindow is its click callback and receives the
 * position and item captured at bind time.
 */
package com.mivefen.widget.videolistlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;

/**
 * 剧集列表适配器
 */
public class GridEpisodeAdapter extends SimpleListAdapter<BaseViewHolder<NewsItemBean>> {
    // 监听点击事件
    private IndexedItemCallback itemClickListener;

    /**
     * 绑定剧集
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<NewsItemBean> holder, int position) {
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The listener is read at click time, so taps are ignored while it is null.
                    itemClickListener.onItemChanged(position, items.get(position));
                }
            }
        });
        holder.bindData((NewsItemBean) items.get(position));
    }

    /**
     * 创建视图
     */
    @NonNull
    @Override
    public BaseViewHolder<NewsItemBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the holder type differs from EpisodeListAdapter; both inflate episodeItem.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episodeItem, null);
        return new GridEpisodeViewHolder(view);
    }

    public void setItemClickListener(IndexedItemCallback listener) {
        this.itemClickListener = listener;
    }
}
