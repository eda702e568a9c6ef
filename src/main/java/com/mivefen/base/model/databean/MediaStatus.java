/*
 * Holds the reader's flags on one news item with the like count. The flags are read-only, so a
 * screen that toggles a like keeps its own copy of star and starCount until the status is loaded
 * again.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * The reader's state on a news item: author followed, item collected, item liked, and its like count.
 */
public class MediaStatus extends FSNewsBaseBean {
    private boolean follow;
    private boolean collect;
    private boolean star;
    private int starCount;

    public boolean isFollow() {
        return follow;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isStar() {
        return star;
    }

    public int getStarCount() {
        return starCount;
    }
}
