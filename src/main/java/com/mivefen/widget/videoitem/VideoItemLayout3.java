/*
 * A variant of the list video entry that can switch to an edge-to-edge layout and turns the source
 * label into a share button. layoutForFullWidth resizes the inherited views in place. It has to
 * run before setData for the new cover options to apply.
 */
package com.mivefen.widget.videoitem;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.share.ShareDetailPopup;

import java.security.MessageDigest;

import listener.SafeClickListener;

public class VideoItemLayout3 extends VideoItemLayout2 {
    public VideoItemLayout3(Context context) {
        super(context);

    }

    public VideoItemLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void layoutForFullWidth(){/**铺满屏幕宽度**/
        int padding = 0;
        setPadding(padding, padding, padding, padding);

        videoWidth = ScreenUtils.getScreenWidth(getContext());
        videoHeight = videoWidth/16*9;
        // coverContainer, coverImage and playLayout share one LayoutParams object, so these writes
        // resize all three. A 1080 px screen gives 1080/16 = 67, then 67*9 = 603 px.
        coverContainer.getLayoutParams().width = videoWidth;
        coverContainer.getLayoutParams().height = videoHeight;

        coverImage.getLayoutParams().width = videoWidth;
        coverImage.getLayoutParams().height = videoHeight;

        // Replaces the theme transformation with the identity transformation below, for every
        // later cover load.
        requestOptions.transform(imageTransformation);
        requestOptions.override(videoWidth, videoHeight);

         padding = ScreenUtils.dp2px(getContext(), 15);
        titleView.setPadding(padding,0,padding,0);
        tagsLayout.setPadding(padding,0,0,0);
        sourceView.setVisibility(VISIBLE);
        sourceView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (newsItem != null) {/**点击分享**/
                    showShareDialog();
                }
            }
        });
    }

    private ShareDetailPopup shareHelper;
    /**
     * The share popup is created once and then reused. The context must be an Activity for the
     * decor view cast to work.
     */
    private void showShareDialog(){
        if (shareHelper==null)
        shareHelper = new ShareDetailPopup(getContext());
        shareHelper.showNews(((Activity) getContext()).getWindow().getDecorView(), newsItem, true);
    }

    /**
     * Returns the resource untouched and adds nothing to the disk cache key.
     */
    private Transformation imageTransformation = new Transformation() {
        @NonNull
        @Override
        public Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
            return resource;/**不做变换，原样返回**/
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        }
    };
}
