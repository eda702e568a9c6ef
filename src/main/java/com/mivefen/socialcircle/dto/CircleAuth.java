/*
 * Holds four permission flags that all start false, so an object created without values grants
 * nothing. Unlike the annotated beans beside it, its fields carry no serialized names.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * What the current user may do in one circle: watch, post, review talks, manage members.
 */
public class CircleAuth extends FSNewsBaseBean {
    private boolean canWatch;
    private boolean canPost;
    private boolean canAudit;
    private boolean canManageMember;

    /**
     * Each getter puts the is prefix before the can name, as in isCanPost, so look them up in that
     * form.
     */
    public boolean isCanWatch() {
        return canWatch;
    }

    public void setCanWatch(boolean canWatch) {
        this.canWatch = canWatch;
    }

    public boolean isCanPost() {
        return canPost;
    }

    public void setCanPost(boolean canPost) {
        this.canPost = canPost;
    }

    public boolean isCanAudit() {
        return canAudit;
    }

    public void setCanAudit(boolean canAudit) {
        this.canAudit = canAudit;
    }

    public boolean isCanManageMember() {
        return canManageMember;
    }

    public void setCanManageMember(boolean canManageMember) {
        this.canManageMember = canManageMember;
    }
}
