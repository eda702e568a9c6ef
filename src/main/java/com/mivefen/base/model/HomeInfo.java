/*
 * Holds the home channel page: one FrequencyPageBean with the paged news, plus a list of icon
 * entries for news sets. Either part is null when it was not filled.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.FrequencyPageBean;
import com.mivefen.base.model.databean.innerbean.IconListNews;

import java.util.List;

/**
 * Home channel page: news plus news sets.
 */
public class HomeInfo extends FSNewsBaseBean {
    private FrequencyPageBean frequencyPage;
    private List<IconListNews> newsSets;

    public FrequencyPageBean getFrequencyPage() {
        return frequencyPage;
    }

    public List<IconListNews> getNewsSets() {
        return newsSets;
    }
}
