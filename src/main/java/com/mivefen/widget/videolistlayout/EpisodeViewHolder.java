/*
 * Shows one episode's name in a row and marks the row selected from the item's select flag, so the
 * layout's selected state can restyle it.
 */
package com.mivefen.widget.videolistlayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;

/**
 * 剧集ViewHolder
 */
public class EpisodeViewHolder extends BaseViewHolder<NewsItemBean> {

    // 标题
    private TextView titleView;

    public EpisodeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.episodeTitleText);
    }

    @Override
    public void bindData(NewsItemBean item) {
        // Every bind rewrites both the text and the selected state, so a reused row never keeps an
        // old highlight.
        titleView.setText(item.getName());
        // 设置选中状态
        titleView.setSelected(item.isSelect());
    }

}
