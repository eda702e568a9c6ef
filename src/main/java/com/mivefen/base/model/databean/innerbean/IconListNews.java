/*
 * Holds one icon entry of a news set: the category it opens, a title and an icon url, all
 * read-only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * An icon entry of a news set.
 */
public class IconListNews extends FSNewsBaseBean {
    private String categoryId;
    private String title;
    private String iconUrl;

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
