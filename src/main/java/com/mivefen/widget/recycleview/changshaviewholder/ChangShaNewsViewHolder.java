/*
 * Draws a standard news row: a title, a tag line and an optional cover with a video badge.
 * onBindExtra accepts either a data bean wrapping the item or the item itself. It hides the whole
 * cover area when the item has no cover path.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaNewsViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    public TextView titleView;
    public FSNewsChangShaTagsLayout tagsLayout;
    public ImageView coverImage;
    public RelativeLayout coverContainer;
    public ImageView videoIcon;

    private ChangShaNewsItemResultBean newsData;

    public ChangShaNewsViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title);
        tagsLayout = itemView.findViewById(R.id.tags_layout);
        coverImage = itemView.findViewById(R.id.iv_cover);
        coverContainer = itemView.findViewById(R.id.rl_cover);
        videoIcon = itemView.findViewById(R.id.iv_video_flag);
    }

    @Override
    public void bind(ChangShaNewsItemResultBean newsItem) {

    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean newsItem) {
        this.newsData = newsItem;
        if (newsItem == null) {
            return;
        }
        // Starts with an empty item that is replaced by the wrapped or direct item, so other bean
        // types are drawn with blank data. A data bean whose getData returns null ends the bind
        // below.
        ChangShaNewsItem newsItemData = new ChangShaNewsItem();
        if (newsItem instanceof ChangShaNewsItemObjectDataBaseBean) {
            newsItemData = ((ChangShaNewsItemObjectDataBaseBean) newsItem).getData();
        } else if (newsItem instanceof ChangShaNewsItem) {
            newsItemData = (ChangShaNewsItem) newsItem;
        }
        if (newsItemData == null) {
            return;
        }

        // 标题
        String title = newsItemData.getDocumentNewsTitle();
        // An empty title leaves the text from the row's previous use in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // 数据
        tagsLayout.setShowMediaName(playable);
        tagsLayout.setData(newsItemData);

        // 图片
        String coverPath = newsItemData.getTitlePic1UploadFilePath();
        // With no cover path, the image, its container and the video badge are all hidden, so the
        // row becomes text-only.
        if (TextUtils.isEmpty(coverPath)) {
            coverImage.setVisibility(View.GONE);
            coverContainer.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            coverContainer.setVisibility(View.VISIBLE);

            // The video badge is shown only for detail show type 2.
            if (newsItemData.getClientDetailShowType() == 2) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            // videoOptions comes from the base holder, and the theme transformation is added to it
            // only in auto-play mode.
            if (isAutoPlay()){
                videoOptions.transform(AppConfig.themeTransformation());
            }


            // The stored path is turned into an absolute URL before loading, and any exception
            // from that conversion or from the load request is swallowed.
            try {
                ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(coverPath)).apply(videoOptions).into(coverImage);
            } catch (Exception e) {

            }
        }
    }
}
