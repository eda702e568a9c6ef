/*
 * Read-only pair of an image source and a target string, with getters only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * One image of a news item.
 */
public class NewsImageItem extends FSNewsBaseBean {
    private String src;

    public String getSrc() {
        return src;
    }

    private String target;

    public String getTarget() {
        return target;
    }
}
