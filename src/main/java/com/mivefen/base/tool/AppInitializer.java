/*
 * Static start-up hooks. init hands the Application to DeviceAppInfo, which other utilities and
 * interceptors read their context from, so it should run before them. initImageLoader sets up
 * Universal Image Loader once and routes NineGridView images through ImageLoader2. initSocialSdks
 * starts the Umeng share and JPush SDKs.
 */
package com.mivefen.base.tool;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.NineGridView;
import com.mivefen.base.common.ImageLoader2;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts what may only run after the user agreed to the privacy terms.
 */
public class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        DeviceAppInfo.getInstance().setApplication(application);
    }

    public static void initImageLoader(Context context) {
        // The guard lets initImageLoader be called repeatedly. A second call only replaces the
        // NineGridView loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // the circle's picture grids show their pictures through Glide
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                ImageLoader2.load(context, url).into(imageView);
            }
        });
    }

    /** The share and push SDKs; their keys are read from the manifest, none is set here. */
    public static void initSocialSdks(Context context) {
        // Only the side effect of initialising the share API is needed; the returned instance is
        // discarded.
        UMShareAPI.get(context);
        JPushInterface.init(context);
    }
}
