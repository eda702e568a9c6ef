/*
 * A news list row that shows an article's title, tags and cover image, with no player. getLayoutId
 * and initViews are BaseWidgetLayout hooks: initViews finds the children in rootView, prepares the
 * image options and sets a tap handler that does nothing, and bindData then fills the children for
 * one item.
 */
package com.mivefen.widget.recycleview.changshaviewholder.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;

import listener.SafeClickListener;

public class ChangShaNewsVideoTypeVideoText extends BaseWidgetLayout {

    private TextView titleText;
    private FSNewsChangShaTagsLayout tagsLayout;
    private ImageView coverImage;
    private RequestOptions requestOptions;
    private ChangShaNewsItem newsItem;

    public ChangShaNewsVideoTypeVideoText(Context context) {
        super(context);
    }

    public ChangShaNewsVideoTypeVideoText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_changsha_news_video_text;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        tagsLayout = (FSNewsChangShaTagsLayout) rootView.findViewById(R.id.tags_layout);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);

        // Theme transformation plus an image placeholder, with no fixed size, unlike the video
        // row's options.
        requestOptions = new RequestOptions();
        requestOptions.transform(AppConfig.themeTransformation());
        requestOptions.placeholder(R.drawable.placeholder_image);

        rootView.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // consumes the click without further action
                    }
                }
        );
    }

    /**
     * Always sets article as newsItem. The showMediaName flag goes to the tags layout, and the
     * cover path is made absolute before Glide loads it into the image.
     */
    public void bindData(boolean showMediaName, ChangShaNewsItem article) {
        this.newsItem = article;

        titleText.setText(article.getDocumentNewsTitle());

        tagsLayout.setShowMediaName(showMediaName);
        tagsLayout.setData(article);

        ImageLoader2.load(getContext(),
                        NewsUrlUtils.toAbsoluteUrl(article.getTitlePic1UploadFilePath()))
                .apply(requestOptions)
                .into(coverImage);
    }


}
