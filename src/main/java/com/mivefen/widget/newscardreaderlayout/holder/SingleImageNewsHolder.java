/*
 * Shows a single cover image that fills the card, loaded through ImageLoader2. The load uses the
 * theme transformation, a placeholder for loading and errors, and a decode size equal to the
 * card's width and height. The options are built once in the constructor, and onItemBound and
 * bindData both load the item's title picture with them.
 */
package com.mivefen.widget.newscardreaderlayout.holder;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

public class SingleImageNewsHolder extends NewsCardHolder {

    private RoundedImageView coverImage;
    private RequestOptions requestOptions;

    public SingleImageNewsHolder(@NonNull View itemView) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.iv_cover);

        requestOptions = new RequestOptions();
        requestOptions.transform(AppConfig.themeTransformation());
        requestOptions.placeholder(R.mipmap.ic_placeholder);
        requestOptions.error(R.mipmap.ic_placeholder);
        // Takes the inherited cardWidth and cardHeight fields as they stand when the constructor
        // reaches this line.
        requestOptions.override(cardWidth, cardHeight);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_single_image_news, null);
    }

    @Override
    public void onItemBound(int position, ChangShaNewsItem item) {
        ImageLoader2.load(this.context, item.getTitlePic1UploadFilePath()).apply(requestOptions).into(coverImage);
    }

    @Override
    public void bindData(ChangShaNewsItem t) {
        ImageLoader2.load(this.context, t.getTitlePic1UploadFilePath()).apply(requestOptions).into(coverImage);
    }

}
