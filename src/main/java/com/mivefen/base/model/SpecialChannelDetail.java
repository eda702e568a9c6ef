/*
 * Pairs a VideoColumnItem channel with a list of NewsItemBean entries, matching the channel and
 * frequencyList keys in the sample noted on the fields.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;

import java.util.List;

public class SpecialChannelDetail extends FSNewsBaseBean {


    /**
     * channel : {}
     * frequencyList : []
     */

    private VideoColumnItem channel;
    /**
     * Neither field has a default or a lazy getter, so both read null when unset.
     */
    private List<NewsItemBean> frequencyList;

    public VideoColumnItem getChannel() {
        return channel;
    }

    public List<NewsItemBean> getFrequencyList() {
        return frequencyList;
    }

    public void setChannel(VideoColumnItem channel) {
        this.channel = channel;
    }

    public void setFrequencyList(List<NewsItemBean> frequencyList) {
        this.frequencyList = frequencyList;
    }
}
