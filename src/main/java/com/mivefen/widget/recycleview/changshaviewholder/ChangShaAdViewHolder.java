/*
 * Shows a ChangSha advertisement row: a full-width banner image plus tags, with a click that opens
 * the bound ad through NewsNavigator. The constructor sizes the image and builds its load options
 * once. onBindExtra stores the ad, loads its picture and fills the tags, and the click handler
 * reads the stored ad.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaADItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsADItem;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import listener.SafeClickListener;

public class ChangShaAdViewHolder extends BaseNewsHolder<ChangShaADItemResultBean> {

    /**
     * Ad from the latest bind that had data; it stays null until then, which the click handler
     * reports with a toast.
     */
    private ChangShaNewsADItem adItem;
    private FSNewsChangShaTagsLayout tagsLayout;
    private ImageView imageView;
    private LinearLayout container;
    private RequestOptions imageOptions;

    public ChangShaAdViewHolder(final View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.ad_container);
        imageView = (ImageView) itemView.findViewById(R.id.ad_image);
        tagsLayout = (FSNewsChangShaTagsLayout) itemView.findViewById(R.id.news_tags_layout);
        int width = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) - itemView.getContext().getResources().getDimension(R.dimen.news_list_padding_horizontal) * 2);
        // The banner keeps a 700:135 ratio of the padded width; multiplying before dividing keeps
        // precision, e.g. width 1020 gives 135*1020/700 = 196.
        int height = 135 * width / 700;
        imageOptions = new RequestOptions();
        imageOptions.placeholder(R.drawable.ad_placeholder);
        imageOptions.override(width, height);
        // autoPlay is read once here, so its value at construction decides whether these options
        // carry the theme transformation.
        if (autoPlay) {
            imageOptions.transform(AppConfig.themeTransformation());
        }
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        container.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (null == adItem) {
                    ToastUtils2.showShortToastText(itemView.getContext(), "数据异常，请刷新后再操作！");
                    return;
                }
                NewsNavigator.openAdItem(tagsLayout.getContext(), adItem);
            }
        });
    }

    @Override
    public void onBindExtra(int position, ChangShaADItemResultBean item) {
        // A null bean or one without data leaves the previous ad, image and tags in place.
        if (item != null && item.getData() != null) {
            this.adItem = item.getData();
            ImageLoader2.load(itemView.getContext(), adItem.getTitlePicUploadFilePath())
                    .apply(imageOptions)
                    .into(imageView);
            tagsLayout.setData(adItem);
        }
    }

    @Override
    public void bind(ChangShaADItemResultBean item) {

    }
}
