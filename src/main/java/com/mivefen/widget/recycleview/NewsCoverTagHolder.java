/*
 * Shows one cover image with a tag row and opens a news item on tap. bind takes the first entry of
 * the item's swiper list as the tap target. The cover image and the tags come from the outer item,
 * which first receives that entry's user name. The image size and Glide options are fixed in the
 * constructor.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;

import listener.SafeClickListener;

public class NewsCoverTagHolder extends BaseNewsHolder<NewsItemBean> {

    private LinearLayout clickContainer;
    private NewsItemBean newsItem;
    private FSNewsTagsLayout tagsLayout;

    private ImageView coverImage;
    private com.bumptech.glide.request.RequestOptions glideOptions;

    public NewsCoverTagHolder(View v) {
        super(v);
        clickContainer = (LinearLayout) v.findViewById(R.id.ll_container);
        coverImage = (ImageView) v.findViewById(R.id.iv_cover);
        tagsLayout = (FSNewsTagsLayout) v.findViewById(R.id.tags_layout);

        int contentWidth = (int) (ScreenUtils.getScreenWidth(v.getContext()) - v.getContext().getResources().getDimension(R.dimen.page_margin) * 2);
        // Height is width × 135 / 700 in integer math: a width of 1020 gives 137700 / 700 = 196.
        int contentHeight = contentWidth * 135 / 700;
        glideOptions = new com.bumptech.glide.request.RequestOptions();
        glideOptions.placeholder(R.drawable.img_placeholder);
        glideOptions.override(contentWidth, contentHeight);
        // autoPlay is read only here, so its value when the holder is built decides the theme
        // transformation for all later binds.
        if (autoPlay) {
            glideOptions.transform(AppConfig.themeTransformation());
        }

        coverImage.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, contentHeight));

        clickContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // newsItem is set only by bind; until a bind with a non-empty swiper list, a tap
                // shows an error toast instead of navigating.
                if (newsItem == null) {
                    ToastUtils2.showShortToastText(v.getContext(), "数据异常，请刷新后再操作！");
                    return;
                }

                NewsNavigator.openNewsItemByType(v.getContext(), newsItem);
            }
        });
    }

    @Override
    public void bind(NewsItemBean newsItemBean) {
        // A null item or one with no swiper entries returns before anything changes, leaving the
        // view as it was last bound.
        if (newsItemBean == null ||
                newsItemBean.getSwiperItemBeans() == null ||
                newsItemBean.getSwiperItemBeans().size() <= 0) {
            return;
        }

        NewsItemBean item = newsItemBean.getSwiperItemBeans().get(0);
        this.newsItem = item;

        ImageLoader2.load(itemView.getContext(), newsItemBean.getCoverImage()).apply(glideOptions).into(coverImage);

        newsItemBean.setNewUserName(item.getNewUserName());

        tagsLayout.setData(newsItemBean);
    }
}
