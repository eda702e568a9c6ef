// Stand-in for Umeng share (not served): a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        mText = url;
    }

    public UMWeb(String url, String title, String description, UMImage thumb) {
        mText = url;
        mTitle = title;
        mDescription = description;
        mThumb = thumb;
    }
}
