/*
 * Shows a topic or media item with a title, a type label and a full-width cover, and styles the
 * label by the app's display mode.
 */
package com.mivefen.widget.recycleview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

public class TopicCoverHolder extends BaseNewsHolder<NewsItemBean> {

    public TextView titleView;
    public ImageView coverImage;
    // 类型标签，专题 || 融媒体
    public TextView typeLabel;

    public TopicCoverHolder(View v) {
        super(v);
        titleView = (TextView)v.findViewById(R.id.tv_title);
        typeLabel = (TextView)v.findViewById(R.id.tv_type);
        coverImage = (ImageView)v.findViewById(R.id.iv_topic_cover);
        int width = ScreenUtils.getScreenWidth(v.getContext());
        // Dividing first truncates: a 1080 px screen gives 1080 / 16 = 67, times 9 = 603, slightly
        // under the exact 16:9 height of 607.
        int height = width/16*9;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width,height);
        coverImage.setLayoutParams(p);
    }

    @Override
    public void bind(NewsItemBean newsItemBean) {
        titleView.setText(newsItemBean.getName());
        // Type 16 gets the 融媒体 label; every other type is labelled 专题.
        String typeName = newsItemBean.getType() == 16?"融媒体":"专题";
        typeLabel.setText(typeName);
        // No load is requested for an empty cover URL.
        if (!TextUtils.isEmpty(newsItemBean.getCoverImage())) {
            ImageLoader2.load(itemView.getContext(), newsItemBean.getCoverImage()).apply(videoOptions).into(coverImage);
        }

        // An AppConfig.mode above 1 selects the alternate label background; the mode is read on
        // every bind.
        if (AppConfig.mode > 1) {
            typeLabel.setBackgroundResource(R.drawable.bg_type_label_alt);
        } else {
            typeLabel.setBackgroundResource(R.drawable.bg_type_label);
        }
    }
}
