/*
 * Holds a list of AttentionResultBean entries under newUserList. The getter returns the stored
 * reference, so it is null until setNewUserList is called.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.databean.innerbean.AttentionResultBean;

import java.util.List;

public class RecommendationMediasBean extends FSNewsBaseBean {
    private List<AttentionResultBean> newUserList;

    public List<AttentionResultBean> getNewUserList() {
        return newUserList;
    }

    public void setNewUserList(List<AttentionResultBean> newUserList) {
        this.newUserList = newUserList;
    }
}
