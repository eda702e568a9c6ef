/*
 * Shows a news item in one of three mutually exclusive forms. A subject swiper is used when the
 * item has child entries. Otherwise a text block of title and tags is shown, or a cover image when
 * a cover URL exists and its switch is on. The constructor hides every part and sizes the cover
 * once; bind then makes exactly one of the three containers visible for each item.
 */
package com.mivefen.widget.recycleview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivefen.widget.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;
import com.mivefen.widget.subjectswiper.FSNewsSubjectSwiper;

// 轮播图的item
public class NewsSwiperHolder extends BaseNewsHolder<NewsItemBean> {

    public RelativeLayout textContainer;
    public TextView titleView;
    public FSNewsTagsLayout tagsLayout;
    public ImageView badgeImage;

    public RelativeLayout coverContainer;
    public ImageView coverImage;

    private FSNewsSubjectSwiper subjectSwiper;

    private int contentWidth;
    private int contentHeight;

    private com.bumptech.glide.request.RequestOptions glideOptions;

    public NewsSwiperHolder(View itemView) {
        super(itemView);

        textContainer = (RelativeLayout) itemView.findViewById(R.id.text_container);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        tagsLayout = (FSNewsTagsLayout) itemView.findViewById(R.id.tags_layout);

        badgeImage = (ImageView) itemView.findViewById(R.id.iv_badge);
        // The badge is hidden here, and bind never shows it.
        badgeImage.setVisibility(View.GONE);

        coverContainer = (RelativeLayout) itemView.findViewById(R.id.cover_container);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);

        subjectSwiper = (FSNewsSubjectSwiper) itemView.findViewById(R.id.subject_swiper);
        // 默认不需要
        subjectSwiper.setVisibility(View.GONE);
        coverContainer.setVisibility(View.GONE);
        textContainer.setVisibility(View.GONE);

        // Sizing runs once per holder, so glideOptions and the cover params are ready before the
        // first bind.
        setupCoverSize();

    }

    // 设置图片的宽高
    private void setupCoverSize() {

        float padding = ScreenUtils.dpToPx(itemView.getContext(), 15.0F);
        // Only one 15 dp padding is taken off the screen width. Example: on a 1080 px screen where
        // 15 dp is 45 px, the width is 1035 and the height is 1035 / 1.777 ≈ 582.
        contentWidth = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) - padding);
        contentHeight = (int) (contentWidth / 1.777);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImage.setLayoutParams(p);

        // override makes Glide decode at the view's exact size; the theme transformation is
        // applied to every cover.
        glideOptions = new com.bumptech.glide.request.RequestOptions().override(contentWidth, contentHeight);
        glideOptions.placeholder(R.drawable.img_placeholder);
        glideOptions.transform(AppConfig.themeTransformation());

    }

    @Override
    public void bind(NewsItemBean newsItemBean) {

        // 子新闻数据不为空的时候
        if (newsItemBean.getSwiperItemBeans() != null && newsItemBean.getSwiperItemBeans().size() > 0) {
            coverContainer.setVisibility(View.GONE);
            textContainer.setVisibility(View.GONE);
            subjectSwiper.setVisibility(View.VISIBLE);

            subjectSwiper.setData(newsItemBean);
        } else {

            subjectSwiper.setVisibility(View.GONE);

            // Text mode is used when there is no cover URL or the cover switch is zero or
            // negative. Each branch sets all three containers, so a recycled row does not keep its
            // previous form.
            if (TextUtils.isEmpty(newsItemBean.getCoverImage()) || newsItemBean.getCiSwitch() <= 0) {
                coverContainer.setVisibility(View.GONE);

                textContainer.setVisibility(View.VISIBLE);

                titleView.setText(newsItemBean.getName());

                tagsLayout.setShowMediaName(playable);
                tagsLayout.setData(newsItemBean);

            } else {
                coverContainer.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.GONE);
                ImageLoader2.load(itemView.getContext(), newsItemBean.getCoverImage()).apply(glideOptions).into(coverImage);
            }
        }


    }
}
