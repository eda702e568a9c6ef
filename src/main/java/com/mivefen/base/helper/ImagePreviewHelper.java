/*
 * Turns plain urls into ImageInfo entries and hands them to FSNewsImagePreview, which opens the
 * preview screen at the given index.
 */
package com.mivefen.base.helper;

import android.content.Context;

import com.mivefen.base.common.FSNewsImagePreview;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

/**
 * Opens the full-screen image viewer on a list of image urls.
 */
public class ImagePreviewHelper {

    private ImagePreviewHelper() {
    }

    public static void showImages(Context context, List<String> urls, int index) {
        List<ImageInfo> images = new ArrayList<>();
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            // The same url fills both fields; FSNewsImagePreview uses the origin url whenever it
            // is not null.
            info.setOriginUrl(url);
            info.setThumbnailUrl(url);
            images.add(info);
        }
        FSNewsImagePreview.getInstance()
                .setContext(context)
                .setImageInfoList(images)
                .setIndex(index)
                .start();
    }

    /**
     * Another name for showImages.
     */
    public static void showImagePreview(Context context, List<String> urls, int index) {
        showImages(context, urls, index);
    }
}
