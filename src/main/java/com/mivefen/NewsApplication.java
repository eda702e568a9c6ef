/*
 * Application entry point that records itself in DeviceAppInfo on every launch. It initializes the
 * app, the image loader and the social SDKs only when the stored consent flag is set.
 */
package com.mivefen;

import android.app.Application;

import com.mivefen.base.tool.AppInitializer;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.PreferenceStore;

/**
 * The application: SDKs start here only once the privacy terms were agreed to; before that the
 * privacy dialog starts them.
 */
public class NewsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the consent check, so it is available on every launch.
        DeviceAppInfo.getInstance().setApplication(this);
        // The flag defaults to false, so on a first launch nothing is initialized here.
        if (PreferenceStore.getInstance(this).getBoolean("agree_private", false)) {
            AppInitializer.init(this);
            AppInitializer.initImageLoader(this);
            AppInitializer.initSocialSdks(this);
        }
    }
}
