/*
 * Holds one column of current-affairs news: a title, a category id and the news items under it.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.List;

/**
 * Class: CurrentAffairsColumn
 * <p/>
 * Description: 时政新闻明细
 * <p/>
 */
public class CurrentAffairsColumn extends FSNewsBaseBean {

    /**
     * Both strings start empty, so a new instance returns "" until a setter stores something else.
     */
    private String title = "";
    private String categoryId = "";
    private List<NewsItemBean> frequencys;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Unlike the two strings, the item list has no default and is returned as null until set.
     */
    public List<NewsItemBean> getFrequencys() {
        return frequencys;
    }

    public void setFrequencys(List<NewsItemBean> frequencys) {
        this.frequencys = frequencys;
    }
}
