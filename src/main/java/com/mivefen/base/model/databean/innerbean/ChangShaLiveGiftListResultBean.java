/*
 * Holds a list of ChangShaLiveGift entries. The getter returns it unguarded, so it is null until
 * setList runs.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class ChangShaLiveGiftListResultBean extends FSNewsBaseBean {
    private List<ChangShaLiveGift> list;

    public List<ChangShaLiveGift> getList() {
        return list;
    }

    public void setList(List<ChangShaLiveGift> list) {
        this.list = list;
    }
}
