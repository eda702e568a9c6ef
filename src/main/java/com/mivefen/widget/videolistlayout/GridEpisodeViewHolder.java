/*
 * Episode cell for the popup grid: like EpisodeViewHolder, but with a fixed title width so that
 * two cells fill a row.
 */
package com.mivefen.widget.videolistlayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

/**
 * 剧集ViewHolder
 */
public class GridEpisodeViewHolder extends BaseViewHolder<NewsItemBean> {

    // 标题
    private TextView titleView;

    public GridEpisodeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.episodeTitleText);

        // 两列宽度：屏幕宽度减去两侧边距和条目间距后平分
        int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 15) * 2 - ScreenUtils.dp2px(context, 5) * 4) / 2;
        titleView.getLayoutParams().width = width;
    }

    @Override
    public void bindData(NewsItemBean item) {
        titleView.setText(item.getName());
        // 设置选中状态
        titleView.setSelected(item.isSelect());
    }

}
