/*
 * A row that hands its NewsItemBean straight to a MediaInfoLayout.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.mediainfo.MediaInfoLayout;

/**
 * 媒体信息Layout
 */
public class MediaInfoHolder extends BaseNewsHolder<NewsItemBean> {

    private MediaInfoLayout mediaInfoLayout;

    public MediaInfoHolder(View itemView) {
        super(itemView);

        mediaInfoLayout = itemView.findViewById(R.id.fs_news_item_media_info_layout);

    }

    @Override
    public void bind(NewsItemBean bean) {

        // If the layout has no view with that id, bind does nothing.
        if(mediaInfoLayout!=null){

            mediaInfoLayout.setData(bean);

        }
    }
}
