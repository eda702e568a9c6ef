/*
 * Sets Glide's global defaults: manifest module scanning is off, one placeholder image covers both
 * loading and errors, and URL loading goes through an OkHttp client from ProgressManager.
 */
package com.mivefen;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

/**
 * @desc glide全局配置
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    /**
     * Returning false makes Glide skip looking for module declarations in the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        //避免解析 AndroidManifest.xml
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // One placeholder resource is passed to both placeholder and error.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.app_placeholder).error(R.mipmap.app_placeholder);
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace swaps out Glide's default GlideUrl-to-InputStream loader, so every URL request
        // goes through the shared OkHttp client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(cc.shinichi.library.glide.progress.ProgressManager.getOkHttpClient()));
    }
}
