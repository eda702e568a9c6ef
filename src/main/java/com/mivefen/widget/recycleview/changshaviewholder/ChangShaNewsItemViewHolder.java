/*
 * Binds a ChangSha news row with a title, tags and a single cover image. The constructor sizes the
 * cover once to a 16:9 box spanning the screen width minus the cover margins. onBindExtra unpacks
 * an object-data result bean, fills the title and tags, and shows the cover only when the item has
 * a first title picture path.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * 长沙新闻类型
 */

public class ChangShaNewsItemViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    private ChangShaNewsItemResultBean currentBean;

    public TextView titleView;
    public FSNewsChangShaTagsLayout tagsLayout;
    public ImageView coverView;

    public ChangShaNewsItemViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.news_title);
        tagsLayout = (FSNewsChangShaTagsLayout) view.findViewById(R.id.news_tags_layout);
        coverView = (ImageView) view.findViewById(R.id.news_cover);

        int width = (int) (ScreenUtils.getScreenWidth(view.getContext()) - view.getContext().getResources().getDimension(R.dimen.news_cover_margin_horizontal) * 2);
        // Dividing before multiplying truncates, e.g. width 1000 gives 1000/16 = 62, then 62*9 =
        // 558 rather than 562.
        int height = width / 16 * 9;

        // Changes the existing layout params in place, so the cover must already have params from
        // its layout.
        coverView.getLayoutParams().width = width;
        coverView.getLayoutParams().height = height;

    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean resultBean) {
        // Stored before the null check, so it holds null after a null bind.
        currentBean = resultBean;
        if (resultBean == null) {
            return;
        }
        if (resultBean instanceof ChangShaNewsItemObjectDataBaseBean) {
            ChangShaNewsItemObjectDataBaseBean objectDataBaseBean = (ChangShaNewsItemObjectDataBaseBean) resultBean;
            ChangShaNewsItem item = objectDataBaseBean.getData();
            if (item == null) {
                return;
            }
            String title = item.getDocumentNewsTitle();
            // An empty title leaves the text from the view's previous bind.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            tagsLayout.setShowMediaName(playable);
            tagsLayout.setData(objectDataBaseBean.getData());

            String mediaPicPath = item.getTitlePic1UploadFilePath();
            // Without a picture path the cover is hidden; a recycled view shows it again when a
            // later item has one.
            if (TextUtils.isEmpty(mediaPicPath)) {
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                if (isAutoPlay()) {
                    // autoPlay adds the theme transformation to the inherited videoOptions before
                    // the image loads.
                    videoOptions.transform(AppConfig.themeTransformation());
                }
                ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(mediaPicPath))
                        .apply(videoOptions)
                        .into(coverView);
            }
        }
    }


    @Override
    public void bind(ChangShaNewsItemResultBean item) {

    }
}
