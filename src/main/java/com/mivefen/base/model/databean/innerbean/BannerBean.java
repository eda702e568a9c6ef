package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A banner.
 */
public class BannerBean extends FSNewsBaseBean {
    private String id;
    private String name;
    private String newUserId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNewUserId() {
        return newUserId;
    }
}
