/*
 * Binds a search result row for a media account by passing the bean's data to the media info
 * layout, and does the same from both onBindExtra and bind.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.view.View;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaSearchMediaAndNewsResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.mediainfo.changsha.ChangShaMediaInfoLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaSearchMediaViewHolder extends BaseNewsHolder<ChangShaSearchMediaAndNewsResultBean> {
    private ChangShaMediaInfoLayout mediaInfoLayout;

    public ChangShaSearchMediaViewHolder(View itemView) {
        super(itemView);
        mediaInfoLayout = (ChangShaMediaInfoLayout) itemView.findViewById(R.id.media_info_layout);
    }

    @Override
    public void onBindExtra(int position, ChangShaSearchMediaAndNewsResultBean item) {
        // The layout may be missing from the inflated view, so it is checked; the bean itself is
        // dereferenced and must be non-null.
        if (mediaInfoLayout != null){
            mediaInfoLayout.setData(item.getData());
        }
    }

    @Override
    public void bind(ChangShaSearchMediaAndNewsResultBean item) {
        if (mediaInfoLayout != null){
            mediaInfoLayout.setData(item.getData());
        }
    }
}
