/*
 * Shows one news item compactly. BaseWidgetLayout inflates the layout named by getLayoutId, and
 * initViews finds the title, tags and cover views in rootView, builds the Glide options and
 * installs the tap handler. setData then fills those views and stores the item the tap handler
 * opens. setData depends on the views found in initViews.
 */
package com.mivefen.widget.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;
import listener.SafeClickListener;

/**
 * Compact video news item: title, news tags and a cover image.
 */
public class VideoItemLayoutSmall extends BaseWidgetLayout {

    private FSNewsTagsLayout tagsLayout;
    private TextView titleText;
    private ImageView coverImage;
    private RequestOptions requestOptions;
    private NewsItemBean newsItem;

    public VideoItemLayoutSmall(Context context) {
        super(context);
    }

    public VideoItemLayoutSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_item_small;
    }

    @Override
    protected void initViews() {
        titleText = rootView.findViewById(R.id.tv_small_title);
        tagsLayout = rootView.findViewById(R.id.news_tags_layout);
        coverImage = rootView.findViewById(R.id.iv_small_cover);

        // Cover requests use the app's theme transformation and show a placeholder drawable while
        // loading.
        requestOptions = new RequestOptions();
        requestOptions.transform(AppConfig.themeTransformation());
        requestOptions.placeholder(R.drawable.ic_placeholder);

        rootView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Reads newsItem when the click happens, not when the listener is made, so it
                // opens whatever setData last bound; a click before any setData does nothing.
                if (newsItem == null) {
                    return;
                }
                // The item's own type is passed as the navigation type.
                NewsNavigator.openNewsItem(VideoItemLayoutSmall.this.getContext(), newsItem, newsItem.getType());
            }
        });
    }

    public void setData(boolean showMediaName, NewsItemBean newsItemBean) {
        // Stored before the views are filled; the tap handler reads it.
        newsItem = newsItemBean;
        titleText.setText(newsItemBean.getName());
        // The media-name flag is set before the tags get their data, so it is in place when they
        // are filled.
        tagsLayout.setShowMediaName(showMediaName);
        tagsLayout.setData(newsItemBean);
        // Uses the options built in initViews.
        ImageLoader2.load(getContext(), newsItemBean.getCoverImage()).apply(requestOptions).into(coverImage);
    }

}
