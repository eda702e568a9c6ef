/*
 * Read-only holder of an account's id, name, avatar, description text and follow flag, with no
 * setters or logic.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A media account.
 */
public class NewUserBean extends FSNewsBaseBean {
    private String id;
    private String name;
    private String avatar;
    private String content;
    /**
     * Primitive flag, so it reads false whenever it was never filled.
     */
    private boolean follow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public boolean isFollow() {
        return follow;
    }
}
