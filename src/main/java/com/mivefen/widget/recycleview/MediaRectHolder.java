/*
 * Forwards each bound news item unchanged to a MediaRectLayout found by id, which does all the
 * rendering.
 */
package com.mivefen.widget.recycleview;

import android.view.View;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.mediarect.MediaRectLayout;

public class MediaRectHolder extends BaseNewsHolder<NewsItemBean> {

    private MediaRectLayout mediaRectLayout ;

    public MediaRectHolder(View itemView) {
        super(itemView);
        // The view is cast, so the Hc view in this item layout must be a MediaRectLayout.
        mediaRectLayout = (MediaRectLayout) itemView.findViewById(R.id.Hc) ;
    }

    @Override
    public void bind(NewsItemBean bean) {
        mediaRectLayout.setData(bean);
    }
}
