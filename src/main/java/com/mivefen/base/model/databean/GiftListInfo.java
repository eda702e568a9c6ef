/*
 * Holds the list of LiveGift entries. getGifts returns the field as is, so it is null until
 * setGifts runs and callers must check before iterating.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.databean.innerbean.LiveGift;

import java.util.List;

public class GiftListInfo extends FSNewsBaseBean {

    private List<LiveGift> gifts;

    public List<LiveGift> getGifts() {
        return gifts;
    }

    public void setGifts(List<LiveGift> gifts) {
        this.gifts = gifts;
    }
}
