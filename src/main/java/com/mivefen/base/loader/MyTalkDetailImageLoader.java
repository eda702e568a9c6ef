package com.mivefen.base.loader;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * 圈子视频详情Banner轮播图片加载器
 * 实际没有真正的加载图片
 */
public class MyTalkDetailImageLoader extends ImageLoader {

    /**
     * 不做任何处理
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

    }

    /**
     * 不做任何处理
     *
     * @param naturalWidth  图片宽度
     * @param naturalHeight 图片高度
     */
    public void displayImage(Context context, Object path, ImageView imageView, int naturalWidth, int naturalHeight) {

    }
}
