/*
 * Pairs a rule's title with its body text. Both are plain Strings that stay null until set; no
 * getter supplies a default.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

public class PointIllustrateItem extends FSNewsBaseBean {
    private String pointIllustrate;//规则内容
    private String title;//规则标题

    public String getPointIllustrate() {
        return pointIllustrate;
    }

    public String getTitle() {
        return title;
    }

    public void setPointIllustrate(String pointIllustrate) {
        this.pointIllustrate = pointIllustrate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
