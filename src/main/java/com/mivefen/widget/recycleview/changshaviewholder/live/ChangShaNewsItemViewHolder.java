/*
 * Binds a news list item in onBindExtra, while bind does nothing. The bean is first reduced to a
 * ChangShaNewsItem, either by unwrapping a ChangShaNewsItemObjectDataBaseBean or by casting. That
 * item then fills the title and the tag layout. Whether the item has a cover path decides if the
 * cover layer is shown or hidden entirely. Inherited state from BaseNewsHolder (playable,
 * videoOptions, isAutoPlay) shapes the tags and the cover request.
 */
package com.mivefen.widget.recycleview.changshaviewholder.live;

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

public class ChangShaNewsItemViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    /**
     * Last bean passed to onBindExtra, stored as given, including null.
     */
    private ChangShaNewsItemResultBean currentItem;

    public TextView titleText; // 标题文字
    public FSNewsChangShaTagsLayout tagsLayout; // 标签布局
    public ImageView coverImage;
    public RelativeLayout mediaContainer;
    public ImageView typeIcon;

    public ChangShaNewsItemViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.Rm);
        tagsLayout = itemView.findViewById(R.id.Jj);
        coverImage = itemView.findViewById(R.id.c8);
        mediaContainer = itemView.findViewById(R.id.If);
        typeIcon = itemView.findViewById(R.id.x9);
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean data) {
        this.currentItem = data;

        // 数据清洗
        if (data != null) {
            // This is the fallback when data is neither subtype, so the rest of the method runs on
            // a freshly constructed item.
            ChangShaNewsItem itemData = new ChangShaNewsItem();

            if (data instanceof ChangShaNewsItemObjectDataBaseBean) {
                // The wrapper's getData may return null, which the check below skips entirely.
                itemData = ((ChangShaNewsItemObjectDataBaseBean) data).getData();
            } else if (data instanceof ChangShaNewsItem) {
                itemData = (ChangShaNewsItem) data;
            }

            if (itemData != null) {

                String title = itemData.getDocumentNewsTitle();

                // An empty title leaves the text from a previous bind in place.
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }

                // The inherited playable flag controls whether the tags show the media name.
                tagsLayout.setShowMediaName(this.playable);
                tagsLayout.setLiveModeData(itemData);

                String mediaFilePath = itemData.getTitlePic1UploadFilePath();
                boolean isEmpty = TextUtils.isEmpty(mediaFilePath);

                // Without a cover path, the cover, its container and the type icon are all hidden.
                if (isEmpty) {
                    // 封面层隐藏
                    coverImage.setVisibility(View.GONE);
                    mediaContainer.setVisibility(View.GONE);
                    typeIcon.setVisibility(View.GONE);
                } else {
                    // 封面层显示
                    coverImage.setVisibility(View.VISIBLE);
                    mediaContainer.setVisibility(View.VISIBLE);

                    // Only show type 2 displays the type icon over the cover.
                    if (itemData.getClientDetailShowType() == 2) {
                        typeIcon.setVisibility(View.VISIBLE);
                    } else {
                        typeIcon.setVisibility(View.GONE);
                    }

                    if (isAutoPlay()) {
                        videoOptions.transform(AppConfig.themeTransformation());
                    }

                    // The stored path is turned into an absolute URL before loading.
                    ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(mediaFilePath))
                            .apply(videoOptions)
                            .into(coverImage);
                }
            }
        }
    }

    /**
     * Left empty; all binding happens in onBindExtra.
     */
    @Override
    public void bind(ChangShaNewsItemResultBean data) {
    }
}
