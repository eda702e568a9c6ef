/*
 * Holds one page of collected news items with totalCount. The list is null when it was not filled,
 * and totalCount is not checked against its size.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.List;

/**
 * A collect list page.
 */
public class CollectInfo extends FSNewsBaseBean {
    private int totalCount;
    private List<NewsItemBean> result;

    public int getTotalCount() {
        return totalCount;
    }

    public List<NewsItemBean> getResult() {
        return result;
    }
}
