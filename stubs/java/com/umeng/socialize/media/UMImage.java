// Stand-in for Umeng share (not served): an image to share, from a bitmap or a url.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    /**
     * The bitmap is dropped, so toUrl() gives null; Umeng's UMImage keeps it as the image to
     * share.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
        mText = url;
    }
}
