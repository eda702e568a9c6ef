/*
 * Holds one int row type that starts at 0, so a row whose type is never set counts as the
 * recommended-topics row.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * One row of the topic tab: type 0 the recommended topics, type 1 the user's topics.
 */
public class TopicFragmentAdapterItemBean extends FSNewsBaseBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
