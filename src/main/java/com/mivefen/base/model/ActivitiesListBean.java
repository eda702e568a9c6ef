/*
 * Wraps a list of activity entries in the actions field; the getter returns the stored list as is,
 * so it stays null until set.
 */
package com.mivefen.base.model;

import java.util.List;

/**
 * 活动相关
 */
public class ActivitiesListBean extends FSNewsBaseBean {


    private List<ActivitiesBean> actions;

    public List<ActivitiesBean> getActions() {
        return actions;
    }

    public void setActions(List<ActivitiesBean> actions) {
        this.actions = actions;
    }
}
