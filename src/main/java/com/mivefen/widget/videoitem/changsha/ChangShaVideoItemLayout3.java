/*
 * Full-width variant of the video item. resizeLayout drops the item padding and sizes the player
 * and cover to the whole screen width at 16:9. It swaps the cover's theme transformation for one
 * that returns images unchanged, and turns the share text into a button that opens a share popup
 * for the bound news item. The constructors only run the parent's setup, so resizeLayout has to be
 * called separately to get this layout.
 */
package com.mivefen.widget.videoitem.changsha;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;

import java.security.MessageDigest;

import listener.SafeClickListener;

/**
 * 全屏宽度的视频条目样式，点击分享按钮弹出分享
 */
public class ChangShaVideoItemLayout3 extends ChangShaVideoItemView {

    public ChangShaVideoItemLayout3(Context context) {
        super(context);
    }

    public ChangShaVideoItemLayout3(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Created on the first share click and reused for every later one.
     */
    private NewsSharePopup shareHelper;

    public void resizeLayout() {
        setPadding(0, 0, 0, 0);
        this.videoWidth = ScreenUtils.getScreenWidth(getContext());
        // The integer division truncates before the multiply. For example, 1080 / 16 = 67 and 67 *
        // 9 = 603, not 607.5.
        this.videoHeight = this.videoWidth / 16 * 9;
        this.playerContainer.getLayoutParams().width = this.videoWidth;
        this.playerContainer.getLayoutParams().height = this.videoHeight;

        this.coverImage.getLayoutParams().width = this.videoWidth;
        this.coverImage.getLayoutParams().height = this.videoHeight;
        // Replaces the theme transformation that the parent put into coverOptions, so later cover
        // loads keep the original image.
        this.coverOptions.transform(noTransform);
        this.coverOptions.override(this.videoWidth, this.videoHeight);
        // The tags get only a left inset, while the title is inset by 15dp on both sides.
        int padding = ScreenUtils.dpToPx(getContext(), 15);
        titleView.setPadding(padding, 0, padding, 0);
        tagsLayout.setPadding(padding, 0, 0, 0);
        subtitleView.setVisibility(VISIBLE);
        subtitleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Clicks that come before setData has bound a news item are ignored.
                if (newsItem != null) {
                    showShare();
                }
            }
        });
    }

    private void showShare() {
        if (shareHelper == null) {
            shareHelper = new NewsSharePopup(getContext());
        }
        // Casts the context to Activity to anchor the popup on the window's decor view, so this
        // view must be created with an Activity context or the cast throws.
        shareHelper.showForNewsWithFlag(((Activity) getContext()).getWindow().getDecorView(), newsItem, true);
    }

    /**
     * A transformation that adds nothing to the disk cache key and hands back the same resource it
     * receives.
     */
    private Transformation noTransform = new Transformation() {
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest digest) {

        }

        @NonNull
        @Override
        public Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
            return resource;
        }
    };
}
