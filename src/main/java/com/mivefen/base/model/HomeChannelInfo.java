/*
 * Holds a home channel's frequency page and its list of icon news sets.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.FrequencyPageBean;
import com.mivefen.base.model.databean.innerbean.IconListNews;

import java.util.List;

public class HomeChannelInfo extends FSNewsBaseBean {


    private FrequencyPageBean frequencyPage;
    private List<IconListNews>   newsSets;

    /**
     * Creates and stores an empty page on first read, so callers never get null.
     */
    public FrequencyPageBean getFrequencyPage() {
        if (frequencyPage == null) {
            frequencyPage = new FrequencyPageBean();
        }
        return frequencyPage;
    }

    public void setFrequencyPage(FrequencyPageBean frequencyPage) {
        this.frequencyPage = frequencyPage;
    }

    /**
     * Not created on demand like the page; it returns null until set.
     */
    public List<IconListNews> getNewsSets() {
        return newsSets;
    }

    public void setNewsSets(List<IconListNews> newsSets) {
        this.newsSets = newsSets;
    }

    /**
     * Prints only the page; newsSets is left out.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "frequencyPage=" + frequencyPage +
                '}';
    }
}
