/*
 * Holds one channel category that can be subscribed to, as an id and a name, both read-only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A subscribable channel category.
 */
public class FrequencyCategoryListBean extends FSNewsBaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
