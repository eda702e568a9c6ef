/*
 * Pairs one page of items of a caller-chosen type with a list of categories, creating either part
 * on first read so the getters never return null.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.CategoriesBean;
import com.mivefen.base.model.databean.innerbean.PageBean;

import java.util.ArrayList;
import java.util.List;

public class AddAttetionInfo<T>  extends FSNewsBaseBean {

    private PageBean<T> page;
    private List<CategoriesBean> categories;

    /**
     * Lazily creates an empty page. After setPage(null), the next call builds and stores a fresh
     * one.
     */
    public PageBean<T> getPage() {
        if (page == null) {
            page = new PageBean<T>();
        }
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<CategoriesBean> getCategories() {
        if (categories == null) {
            categories = new ArrayList<CategoriesBean>();
        }
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    /**
     * Reads the fields directly, so a part never fetched through its getter prints as null.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "page=" + page +
                ", categories=" + categories +
                '}';
    }


}
