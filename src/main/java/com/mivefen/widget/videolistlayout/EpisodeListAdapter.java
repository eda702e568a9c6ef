/*
 * Shows episodes as rows built from the episodeItem layout with EpisodeViewHolder and reports taps
 * through an IndexedItemCallback. Each bind installs a fresh click listener that passes the bound
 * position and item to the callback. FSNewsVideoListLayout registers itself as that callback for
 * its horizontal strip.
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
public class EpisodeListAdapter extends SimpleListAdapter<BaseViewHolder<NewsItemBean>> {
    // 监听点击事件
    private IndexedItemCallback itemClickListener;

    /**
     * 绑定RecyclerView位置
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
                    // The position is the one captured at bind time, while the listener is read at
                    // click time, so setting it after binding still works.
                    itemClickListener.onItemChanged(position, items.get(position));
                }
            }
        });
        // items is untyped here, hence the cast; every element must be a NewsItemBean.
        holder.bindData((NewsItemBean) items.get(position));
    }

    /**
     * 创建视图
     */
    @NonNull
    @Override
    public BaseViewHolder<NewsItemBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episodeItem, null);
        return new EpisodeViewHolder(view);
    }

    public void setItemClickListener(IndexedItemCallback listener) {
        this.itemClickListener = listener;
    }

}
