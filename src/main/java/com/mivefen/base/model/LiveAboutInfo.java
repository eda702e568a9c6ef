/*
 * Holds related content fetched after a live stream ends: a total page count, an item count and a
 * list of news items.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: LiveAboutInfo
 * <p/>
 * Description: 直播结束后拉及相关信息
 * <p/>
 */
public class LiveAboutInfo extends FSNewsBaseBean {

    /**
     * Both counters default to 0 and are not checked against the size of the list.
     */
    private int allPages;
    private int count;
    private List<NewsItemBean> zhiboFrequencyList;
    
    public int getAllPages() {
        return allPages;
    }

    public void setAllPages(int allPages) {
        this.allPages = allPages;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Creates and stores an empty list on first read, so the getter never returns null and items
     * added to it stay in this object.
     */
    public List<NewsItemBean> getZhiboFrequencyList() {
        if (zhiboFrequencyList == null) {
            zhiboFrequencyList = new ArrayList<>();
        }
        return zhiboFrequencyList;
    }

    public void setZhiboFrequencyList(List<NewsItemBean> zhiboFrequencyList) {
        this.zhiboFrequencyList = zhiboFrequencyList;
    }

    /**
     * Prints the raw list field, so it shows null when the getter has not yet run.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "allPages=" + allPages +
                ", count=" + count +
                ", zhiboFrequencyList=" + zhiboFrequencyList +
                '}';
    }
}
