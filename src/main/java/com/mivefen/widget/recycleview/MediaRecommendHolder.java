/*
 * Forwards each bound news item unchanged to a media recommendation layout found by id in the item
 * view; that layout does all the rendering.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.mediarecommentlayout.MediaRecommendLayout;

public class MediaRecommendHolder extends BaseNewsHolder<NewsItemBean> {

    private MediaRecommendLayout mediaRecommendLayout ;

    public MediaRecommendHolder(View itemView) {
        super(itemView);
        mediaRecommendLayout = (MediaRecommendLayout) itemView.findViewById(R.id.Hc) ;
    }

    @Override
    public void bind(NewsItemBean bean) {
        mediaRecommendLayout.setData(bean);
    }
}
