/*
 * Holds a page of videos as news items together with totalCount. totalCount is the overall figure
 * and is not checked against the size of the list.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.List;

/**
 * Current video.
 */
public class NowVideoInfo extends FSNewsBaseBean {
    private int totalCount;
    private List<NewsItemBean> result;

    public int getTotalCount() {
        return totalCount;
    }

    public List<NewsItemBean> getResult() {
        return result;
    }
}
