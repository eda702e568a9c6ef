/*
 * Holds one media account row in an attention list. follow and subscriptionCount have setters, so
 * a row can be updated in place after a follow or unfollow without reloading the list.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A media account in attention lists.
 */
public class AttentionResultBean extends FSNewsBaseBean {
    private String id;
    private String name;
    private String avatar;
    private boolean follow;
    private int subscriptionCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * Changing follow does not adjust subscriptionCount. A caller that toggles follow must also
     * set the count, for example from 10 to 11 on follow.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }
}
