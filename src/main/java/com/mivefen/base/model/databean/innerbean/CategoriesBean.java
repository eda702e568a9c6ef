/*
 * Holds one category entry as a name, url and id, all read-only. id is declared last, which does
 * not change how it is filled.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A category entry.
 */
public class CategoriesBean extends FSNewsBaseBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    private String id;

    public String getId() {
        return id;
    }
}
