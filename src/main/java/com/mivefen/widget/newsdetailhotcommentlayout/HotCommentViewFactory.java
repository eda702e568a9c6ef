/*
 * Turns one CommentaryDTOListBean into an inflated, already-filled comment row on each
 * createItemView call. The constructor first works out Glide request options from screen and
 * resource sizes, read through the context that DeviceAppInfo holds rather than the context passed
 * per call.
 */
package com.mivefen.widget.newsdetailhotcommentlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

public class HotCommentViewFactory {
    private RequestOptions imageOptions;
    private RequestOptions placeholderOptions;
    private RequestOptions iconOptions;

    public HotCommentViewFactory(){

        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(),DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.imageCornerRadius));
        // 配置主图的 ImageOptions
        this.imageOptions = new RequestOptions();

        int padding = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.pagePadding);
        int imageHorizontalMargin = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 8f);
        // Splits the width left after both page paddings and two 8 dp gaps three ways: a 1080 px
        // screen with 45 px padding and 24 px gaps gives (1080 - 90 - 48) / 3 = 314.
        int imageWidth = (ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) - padding * 2 - imageHorizontalMargin * 2) / 3;
        // Integer division runs before the multiply, so the 4:3 height rounds down early: 314 / 4
        // = 78, and 78 * 3 = 234 rather than 235.
        int imageHeight = imageWidth / 4 * 3;

        this.imageOptions.override(imageWidth, imageHeight);
        this.imageOptions.transform(roundedCornersTransformation);
        this.placeholderOptions = new RequestOptions();
        // 配置 iconOptions
        this.iconOptions = RequestOptions.circleCropTransform();
        int iconSize = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 15f);
        this.iconOptions.override(iconSize, iconSize);
    }

    public View createItemView(Context context, CommentaryDTOListBean commentItem){
        // With a null parent the XML root's layout params are dropped, so the container that adds
        // this row decides its size.
        View view = LayoutInflater.from(context).inflate(R.layout.hotCommentItem,null);
        // The holder is not kept; the factory returns only the bound view, so showing new data
        // means calling this again.
        new HotCommentViewHolder(view).bindData(commentItem);
        return view;
    }
}
