package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * Follow state of a media account.
 */
public class MediaStatus extends FSNewsBaseBean {
    private boolean follow;
    private boolean collect;
    private boolean star;

    public boolean isFollow() {
        return follow;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isStar() {
        return star;
    }
}
