/*
 * Supplies cells and click handling for a NineGridView. Each cell is a centre-cropped
 * RoundCornerImageView with a 3dp corner. On a tap, it records each image's on-screen size and
 * window position, Y offset by the status bar height, into the grid library's ImageInfo. It also
 * builds a list of preview-library ImageInfo objects with origin and thumbnail urls, then opens
 * the preview at the tapped index with the download button hidden and long presses consumed. The
 * status bar height is read once by reflection in the constructor.
 */
package com.mivefen.socialcircle.widget.circletalkimagerectlayout;

import preview.ImageLongClickListener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cc.shinichi.library.bean.ImageInfo;

import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.widget.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewWithClickAdapter extends NineGridViewAdapter {

    private int statusHeight;
    private List<ImageInfo> imageInfoList;
    private ImageInfo imageInfoToView;

    private int cornerSize = 0;

    public NineGridViewWithClickAdapter(Context context, List<com.lzy.ninegrid.ImageInfo> imageInfo) {
        super(context, imageInfo);
        this.statusHeight = getStatusHeight(context);
        this.imageInfoList = new ArrayList<>();
        // The 3dp corner radius is converted to pixels once, here, and applied to every cell that
        // generateImageView creates.
        cornerSize = ScreenUtils.dpToPx(context, 3.0F);
    }

    /**
     * 这里我们继承NineGridViewAdapter并且重写generateImageView返回一个ImageView or 继承自ImageView
     */
    @Override
    protected ImageView generateImageView(Context context) {
        RoundCornerImageView imageView = new RoundCornerImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerSize(cornerSize);
        imageView.setCenterImgShow(true);
        return imageView;
    }


    /**
     * 获取状态栏高度
     */
    public int getStatusHeight(Context context) {

        // The height stays -1 if the reflection fails. Subtracting -1 later shifts each recorded Y
        // by one pixel.
        int statusHeight = -1;
        try {
            // The reflection reads the platform's internal status_bar_height dimension id, then
            // resolves it to pixels through the app's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 点击图片时打开大图预览
     */
    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<com.lzy.ninegrid.ImageInfo> imageInfo) {
        // The list is a reused field, so clearing it stops one tap's entries from carrying into
        // the next.
        imageInfoList.clear();
        for (int i = 0; i < imageInfo.size(); i++) {
            com.lzy.ninegrid.ImageInfo info = imageInfo.get(i);
            View imageView;
            // Images past the grid's maximum have no cell of their own, so they take the last
            // cell's geometry. For example, with a maximum of 9 and 12 images, images 9–11 all use
            // child 8.
            if (i < nineGridView.getMaxSize()) {
                imageView = nineGridView.getChildAt(i);
            } else {
                imageView = nineGridView.getChildAt(nineGridView.getMaxSize() - 1);
            }
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();

            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            info.imageViewX = points[0];
            // Subtracting the status bar height makes Y relative to the area below the status bar.
            info.imageViewY = points[1] - statusHeight;

            // A new object is created per image. The field only ever keeps the last one, while the
            // list holds them all.
            imageInfoToView = new ImageInfo();
            imageInfoToView.setOriginUrl(imageInfo.get(i).getBigImageUrl());
            imageInfoToView.setThumbnailUrl(imageInfo.get(i).getThumbnailUrl());
            imageInfoList.add(imageInfoToView);
        }
        FSNewsImagePreview.getInstance()
                .setShowDownButton(false)
                .setContext(context)
                .setLongClickListener(new ImageLongClickListener() {
                    @Override
                    public boolean onLongClick(Activity activity, View view, int position) {
                        // Returning true consumes a long press in the preview, so it triggers no
                        // further action.
                        return true;
                    }
                })
                .setIndex(index)
                .setFolderName("FSNews")
                .setImageInfoList(imageInfoList)
                .start();
    }
}
