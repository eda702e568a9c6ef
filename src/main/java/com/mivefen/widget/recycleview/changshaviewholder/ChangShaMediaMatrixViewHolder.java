/*
 * Binds a ChangSha media-matrix row by passing the whole result bean to the media rect layout; the
 * bind and onClick overrides do nothing.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.view.View;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanMediaMatrixResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.mediarect.changsha.ChangShaMediaRectLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaMediaMatrixViewHolder extends BaseNewsHolder<ChangShaFoShanMediaMatrixResultBean> implements View.OnClickListener{

    private ChangShaMediaRectLayout mediaRectLayout;


    public ChangShaMediaMatrixViewHolder(View itemView) {
        super(itemView);
        // The view with this id must be a ChangShaMediaRectLayout for the cast to succeed.
        mediaRectLayout = (ChangShaMediaRectLayout)itemView.findViewById(R.id.media_rect_layout);
    }

    @Override
    public void onBindExtra(int position, ChangShaFoShanMediaMatrixResultBean item) {
        // The bean is forwarded as it is, including null.
        mediaRectLayout.setData(item);
    }

    @Override
    public void bind(ChangShaFoShanMediaMatrixResultBean item) {

    }

    @Override
    public void onClick(View v) {

    }
}
