/*
 * Holds one news card for a media account: a cover image fixed at a 16:9 size with rounded
 * corners, the news title and a formatted date. The sizing and transformation are computed once in
 * the constructor, and bind only loads data into the views.
 */
package com.mivefen.widget.mediainfo.changsha;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

public class ChangShaMediaInfoViewHolder extends RecyclerView.ViewHolder {

    private ChangShaNewsItem newsItem;

    private ImageView coverImage;
    private TextView titleView, dateView;
    private LinearLayout container;

    private RequestOptions requestOptions;

    public ChangShaMediaInfoViewHolder(@NonNull View itemView) {
        super(itemView);

        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);

        requestOptions = new RequestOptions();
        // The width is 150 dp in pixels. The height divides by 16 before multiplying by 9, so 450
        // px gives 28 and then 252 px, a little under exact 16:9.
        int width = ScreenUtils.dp2px(itemView.getContext(), 150);
        // 16:9 封面
        int height = width / 16 * 9;
        requestOptions.override(width, height);
        // The image view's height is set to the same value so the layout matches the requested
        // decode size.
        coverImage.getLayoutParams().height = height;
        RoundedCornersTransformation transformation =
                new RoundedCornersTransformation(itemView.getContext(),
                        ScreenUtils.dp2px(itemView.getContext(), 5));
        transformation.setCorners(false, false, true, true);
        requestOptions.transform(transformation);
    }

    public void bind(ChangShaNewsItem newsItem) {
        // A null item is skipped, so the recycled view keeps its previous content.
        if (newsItem != null) {
            this.newsItem = newsItem;

            ImageLoader2.load(itemView.getContext(), newsItem.getTitlePic1UploadFilePath())
                    .apply(requestOptions)
                    .into(coverImage);

            // The date shown comes from the item's full show date, passed through the formatter
            // that gives either relative time or a date.
            dateView.setText(TimeFormatter2.formatRelativeOrDate(newsItem.getShowFullDate()));

            titleView.setText(newsItem.getDocumentNewsTitle());
        }
    }
}
