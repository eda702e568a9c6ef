/*
 * Reports an image's pixel width and height to a callback. The first request for a URL loads the
 * bitmap through ImageLoader2/Glide, and later requests are answered from a static, process-wide
 * map keyed by URL. Only successful loads are cached, so a URL that failed is loaded again on the
 * next call.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.FSNewsMediaParam;

import java.util.Map;

import callback.ResultCallback;

public class MediaParamLoader {

    /**
     * Entries are added here but never removed, so the map grows by one entry per distinct URL
     * loaded.
     */
    private static Map<String, FSNewsMediaParam> mediaParamCache = new ArrayMap<>();

    /**
     * 异步获取图片的宽高参数
     */
    public static void loadMediaParam(Context context, final String url, final ResultCallback<FSNewsMediaParam> callback) {

        // With no callback there is nothing to report to, so no load is started.
        if(callback==null){
            return;
        }

        // A cache hit returns the cached params without reloading, so the callback fires once for the
        // URL.
        if (mediaParamCache.containsKey(url)) {
            callback.onSuccess(mediaParamCache.get(url));
            return;
        }

        // Two calls for the same URL made before the first load finishes each start their own
        // load. The second put then replaces the first entry.
        ImageLoader2.loadBitmap(context, url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            FSNewsMediaParam param = new FSNewsMediaParam();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            param.setWidth(width);
                            param.setHeight(height);
                            param.setUrl(url);

                            // The entry is cached before the callback runs, so a callback that
                            // asks again for this URL gets an immediate cache hit.
                            mediaParamCache.put(url, param);

                            callback.onSuccess(param);
                        } else {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onFailure(null);
                    }
                });
    }
}
