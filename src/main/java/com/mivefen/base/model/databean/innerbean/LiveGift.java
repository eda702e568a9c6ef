/*
 * Holds one live gift: id, name, image, description and cost, all read-only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A live gift.
 */
public class LiveGift extends FSNewsBaseBean {
    private String id;
    private String name;
    private String image;
    private String description;
    /**
     * cost is a plain int that is 0 when unfilled. Nothing here checks it against a user's
     * balance.
     */
    private int cost;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public int getCost() {
        return cost;
    }
}
