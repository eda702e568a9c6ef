/*
 * Read-only holder of a column's id, name, link and numeric type, with getters only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A news column.
 */
public class NewsColumnBean extends FSNewsBaseBean {
    private String id;
    private String name;
    private String url;
    /**
     * Primitive int, so an unset type reads as 0; what each value means is decided by the callers.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
