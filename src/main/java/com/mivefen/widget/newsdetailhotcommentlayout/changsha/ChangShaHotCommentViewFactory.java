/*
 * Builds one bound comment row per call from a ChangShaNewsCommentItem, inflating the same
 * hotCommentItem layout as the general factory and filling it through
 * ChangShaHotCommentViewHolder. Its constructor works out Glide options from the screen width and
 * resource dimensions, using the context held by DeviceAppInfo.
 */
package com.mivefen.widget.newsdetailhotcommentlayout.changsha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.widget.R;

public class ChangShaHotCommentViewFactory {

    private RequestOptions imageOptions;
    private RequestOptions placeholderOptions;
    private RequestOptions iconOptions;

    public ChangShaHotCommentViewFactory(){

        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(DeviceAppInfo.getInstance().getContext(),DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.imageCornerRadius));
        // 配置主图的 ImageOptions
        this.imageOptions = new RequestOptions();

        int padding = (int) DeviceAppInfo.getInstance().getContext().getResources().getDimension(R.dimen.pagePadding);
        int imageHorizontalMargin = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 8f);
        // A thumbnail is one third of the row left after two page paddings and two 8 dp margins;
        // for example, (720 - 60 - 32) / 3 = 209 px.
        int imageWidth = (ScreenUtils.getScreenWidth(DeviceAppInfo.getInstance().getContext()) - padding * 2 - imageHorizontalMargin * 2) / 3;
        // Dividing by 4 before multiplying by 3 truncates early: 209 / 4 = 52, and 52 * 3 = 156.
        int imageHeight = imageWidth / 4 * 3;

        this.imageOptions.override(imageWidth, imageHeight);
        this.imageOptions.transform(roundedCornersTransformation);
        this.placeholderOptions = new RequestOptions();
        // 配置 iconOptions
        this.iconOptions = RequestOptions.circleCropTransform();
        // 15 dp in pixels, for example 45 px at a density of 3.
        int iconSize = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 15f);
        this.iconOptions.override(iconSize, iconSize);
    }

    public View createItemView(Context context, ChangShaNewsCommentItem commentItem){
        View view = LayoutInflater.from(context).inflate(R.layout.hotCommentItem,null);
        // The holder is dropped after binding; only the view goes back to the caller.
        new ChangShaHotCommentViewHolder(view).bindData(commentItem);
        return view;
    }

}
