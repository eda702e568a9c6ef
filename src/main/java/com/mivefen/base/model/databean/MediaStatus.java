package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * Follow state of a media account.
 */
public class MediaStatus extends FSNewsBaseBean {
    private boolean collect;

    public boolean isCollect() {
        return collect;
    }
}
