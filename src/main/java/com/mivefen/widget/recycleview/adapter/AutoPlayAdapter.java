/*
 * Configures the inherited image options once per adapter and marks each bound holder with the
 * adapter's autoPlay flag before the parent binding runs.
 */
package com.mivefen.widget.recycleview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class AutoPlayAdapter extends NewsAdapter implements BaseNewsHolder.ItemListener<Object> {
    private boolean autoPlay = false;

    public AutoPlayAdapter(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // With autoPlay, the theme transformation applies to thumbnails (wrapped around
        // itemDecoration), covers and icons; without it, thumbnails get only itemDecoration.
        if (autoPlay) {
            thumbOptions.transform(AppConfig.themeTransformation(itemDecoration));
            coverOptions.transform(AppConfig.themeTransformation());
            iconOptions.transform(AppConfig.themeTransformation());
        } else {
            thumbOptions.transform(itemDecoration);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseNewsHolder) holder).setAutoPlay(autoPlay);
        // The flag is set first so the holder sees it during the parent's binding.
        super.onBindViewHolder(holder, position);
    }
}
