/*
 * Holds one banner: its id, name, author id, an int type and a content string. None of these is
 * interpreted here.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A banner.
 */
public class BannerBean extends FSNewsBaseBean {
    private String id;
    private String name;
    private String newUserId;
    /**
     * type is a plain int with no named values here. Which meaning content carries depends on how
     * the caller reads type.
     */
    private int type;
    private String content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNewUserId() {
        return newUserId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
