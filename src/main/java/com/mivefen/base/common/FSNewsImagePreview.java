/*
 * Fluent builder that collects image urls, a start index and display options, then launches the
 * pager activity by class name, with the urls and the clamped index as intent extras. Every setter
 * returns this, and several differently named setters write the same field. Each getInstance call
 * gives a new builder, so previews share no state. start does anything only after setContext and
 * one of the image setters have been called.
 */
package com.mivefen.base.common;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import preview.ImageLongClickListener;

/**
 * Full-screen preview of a list of images, set up as a chain and opened with start():
 * the pager screen of the app (PhotoViewPagerActivity) shows the images from the given index.
 */
public class FSNewsImagePreview {
    /**
     * Resolved by class name at launch; if no activity of that name is declared, startActivity
     * throws ActivityNotFoundException.
     */
    private static final String PREVIEW_ACTIVITY = "com.mivefen.weight.photo_viewpager.PhotoViewPagerActivity";

    private Context context;
    /**
     * Urls in display order. Each image setter replaces the whole list rather than appending to
     * it.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    /**
     * Requested start page; start clamps it into range.
     */
    private int index;
    private String folderName;
    private String title;
    private boolean showDownButton = true;
    private boolean showIndicator = true;
    private boolean showTitleBar = true;
    private boolean fullScreen;
    private boolean dragEnabled = true;
    private ImageLongClickListener longClickListener;

    /**
     * Not a singleton: each call returns a fresh builder.
     */
    public static FSNewsImagePreview getInstance() {
        return new FSNewsImagePreview();
    }

    public FSNewsImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public FSNewsImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        urls.clear();
        if (imageInfoList != null) {
            for (ImageInfo info : imageInfoList) {
                // Uses the full-size url; only a null origin url falls back to the thumbnail.
                urls.add(info.getOriginUrl() != null ? info.getOriginUrl() : info.getThumbnailUrl());
            }
        }
        return this;
    }

    /**
     * setImageList and setImageInfos both just call setImageInfoList.
     */
    public FSNewsImagePreview setImageList(List<ImageInfo> imageInfoList) {
        return setImageInfoList(imageInfoList);
    }

    public FSNewsImagePreview setImageInfos(List<ImageInfo> imageInfoList) {
        return setImageInfoList(imageInfoList);
    }

    public FSNewsImagePreview setImageUrls(List<String> imageUrls) {
        urls.clear();
        urls.addAll(imageUrls);
        return this;
    }

    public FSNewsImagePreview setImage(String url) {
        urls.clear();
        // Replaces any earlier images with this single url.
        urls.add(url);
        return this;
    }

    public FSNewsImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * setPosition and setCurrentPosition both just set the index.
     */
    public FSNewsImagePreview setPosition(int index) {
        return setIndex(index);
    }

    public FSNewsImagePreview setCurrentPosition(int index) {
        return setIndex(index);
    }

    public FSNewsImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    /**
     * Stores its argument in the same field as setFolderName.
     */
    public FSNewsImagePreview setSourceTag(String folderName) {
        return setFolderName(folderName);
    }

    public FSNewsImagePreview setTitle(String title) {
        this.title = title;
        return this;
    }

    public FSNewsImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    /**
     * Writes the same flag as setShowDownButton.
     */
    public FSNewsImagePreview setShowDownloadButton(boolean showDownButton) {
        return setShowDownButton(showDownButton);
    }

    public FSNewsImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public FSNewsImagePreview setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public FSNewsImagePreview setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public FSNewsImagePreview setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        return this;
    }

    public FSNewsImagePreview setLongClickListener(ImageLongClickListener listener) {
        this.longClickListener = listener;
        return this;
    }

    /**
     * setImageLongClickListener and setBigImageLongClickListener both set the same listener.
     */
    public FSNewsImagePreview setImageLongClickListener(ImageLongClickListener listener) {
        return setLongClickListener(listener);
    }

    public FSNewsImagePreview setBigImageLongClickListener(ImageLongClickListener listener) {
        return setLongClickListener(listener);
    }

    /**
     * Opens the preview; nothing happens without a context or images.
     */
    public void start() {
        if (context == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, PREVIEW_ACTIVITY);
        // Passes a new copy of the url list as the extra.
        intent.putStringArrayListExtra("imageUrlLists", new ArrayList<>(urls));
        // Clamps the index into 0..size-1: with 3 urls, index 7 becomes 2 and -1 becomes 0.
        intent.putExtra("selectImagePosttion", Math.max(0, Math.min(index, urls.size() - 1)));
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void show() {
        // Another name for start.
        start();
    }
}
