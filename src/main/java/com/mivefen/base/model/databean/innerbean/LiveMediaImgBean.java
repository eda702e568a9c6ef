/*
 * Read-only holder of a media link and its cover image, with getters only, so nothing here sets or
 * checks the values.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * An image or video of a live message.
 */
public class LiveMediaImgBean extends FSNewsBaseBean {
    private String url;

    public String getUrl() {
        return url;
    }

    private String coverImage;

    public String getCoverImage() {
        return coverImage;
    }
}
