/*
 * Holds a named column and its list of news items, creating the list on first read.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.ArrayList;
import java.util.List;

public class ColumnItem extends FSNewsBaseBean {

    private String name;
    private List<NewsItemBean> specialNewsList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates and stores an empty list when none is set, so the getter never returns null. Items
     * added to the returned list stay in this object.
     */
    public List<NewsItemBean> getSpecialNewsList() {
        if (null == specialNewsList) {
            specialNewsList = new ArrayList<>();
        }
        return specialNewsList;
    }

    public void setSpecialNewsList(List<NewsItemBean> specialNewsList) {
        this.specialNewsList = specialNewsList;
    }

}
