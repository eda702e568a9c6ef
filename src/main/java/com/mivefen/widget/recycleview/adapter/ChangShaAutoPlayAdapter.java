/*
 * Extends the news adapter so that each bound holder is told whether to auto-play. The same
 * constructor flag decides which theme and corner transforms go onto the shared Glide options
 * before any holder is created and handed them.
 */
package com.mivefen.widget.recycleview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * <p>
 * 可自动播放的新闻列表数据绑定适配器
 * </p>
 */
public class ChangShaAutoPlayAdapter extends ChangShaNewsAdapter implements BaseNewsHolder.ItemListener<Object> {

    /**
     * Fixed by the constructor and passed to every holder on each bind.
     */
    private boolean autoPlay = false;

    public ChangShaAutoPlayAdapter(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            thumbOptions.transform(AppConfig.themeTransformation(itemDecoration));
            coverOptions.transform(AppConfig.themeTransformation());
            iconOptions.transform(AppConfig.themeTransformation());
        } else {
            thumbOptions.transform(itemDecoration);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        ((BaseNewsHolder) holder).setAutoPlay(autoPlay);
        // The flag is set before the base bind runs, so the holder already knows it while it binds
        // its data.
        super.onBindViewHolder(holder,i);
    }
}
