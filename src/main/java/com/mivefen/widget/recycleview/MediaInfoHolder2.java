/*
 * Binds a news item to a media-info layout and routes taps on its attention button to an activity
 * started by its class name.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.widget.TextView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.mediainfo.MediaInfoLayout;

import router.ActivityNavigator;
import listener.SafeClickListener;

public class MediaInfoHolder2 extends BaseNewsHolder<NewsItemBean> {

    private MediaInfoLayout mediaInfoLayout;

    private TextView attentionButton ;

    public MediaInfoHolder2(View itemView) {
        super(itemView);
        mediaInfoLayout = (MediaInfoLayout) itemView.findViewById(R.id.uc);
        attentionButton = (TextView) itemView.findViewById(R.id.tl) ;

        // The button is used without a null check, so the item layout must contain it, unlike
        // mediaInfoLayout, which bind skips when absent.
        attentionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(itemView.getContext(), "com.mivefen.bm_attention.activity.AddAttentionActivity");
            }
        });
    }

    @Override
    public void bind(NewsItemBean bean) {
        // A layout without the media-info view binds nothing rather than failing.
        if (mediaInfoLayout != null) {
            mediaInfoLayout.setData(bean);
        }
    }
}
