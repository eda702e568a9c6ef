/*
 * Shows the first picture of an image group as a two-column grid cell. The constructor finds the
 * image view and computes the cell width. onItemBound sets the shared RequestOptions override to
 * that width and to a height from the picture's stored size, then loads the picture. initView and
 * bindData are empty, so all binding happens in onItemBound.
 */
package com.mivefen.live.viewholder.changsha;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveImages;
import com.mivefen.live.R;

public class ChangShaImagesViewHolder extends BaseViewHolder<ChangShaLiveImages> {

    private ImageView imageView;

    private ChangShaLiveImages images;

    private RequestOptions requestOptions;
    /**
     * Example: a 1080px screen at density 3 gives 10dp = 30px, so the cell width is (1080 - 90) /
     * 2 = 495px.
     */
    private int itemSize = 0;

    public ChangShaImagesViewHolder(@NonNull View itemView) {
        super(itemView);
        // The view is looked up here in the constructor; initView does nothing.
        imageView = itemView.findViewById(R.id.iv_image);

        requestOptions = new RequestOptions();
        // two columns with 10dp gaps around them
        itemSize = (ScreenUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dp2px(itemView.getContext(), 10) * 3) / 2;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void bindData(ChangShaLiveImages item) {

    }

    @Override
    public void onItemBound(int position, ChangShaLiveImages data) {
        images = data;
        // A null item, a null list or an empty list returns before any load, leaving the image
        // view with whatever it showed before.
        if (data == null || data.getUploadFileArr() == null || data.getUploadFileArr().size() <= 0) {
            return;
        }
        // Height scales with the picture's stored ratio; a stored width of 0 shows a square cell, and the
        // integer division rounds down.
        requestOptions.override(itemSize, data.getUploadFileArr().get(0).getImageWidth() > 0 ? itemSize * data.getUploadFileArr().get(0).getImageHeight() / data.getUploadFileArr().get(0).getImageWidth() : itemSize);
        // Example: itemSize 495 and a stored size of 600x800 give a height of 495 * 800 / 600 =
        // 660. The one RequestOptions instance is changed on each bind before it is applied.
        ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(data.getUploadFileArr().get(0).getUploadFilePath())).apply(requestOptions).into(imageView);
    }
}
