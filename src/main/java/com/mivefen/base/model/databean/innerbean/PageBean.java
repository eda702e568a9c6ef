/*
 * One page of a generic list: the total page count and the items of this page.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;
import java.util.List;

/**
 * One page of a list.
 */
public class PageBean<T> extends FSNewsBaseBean {
    private int totalPages;
    /**
     * Stays null when nothing filled it, so callers should check it before iterating.
     */
    private List<T> content;

    public int getTotalPages() {
        return totalPages;
    }

    public List<T> getContent() {
        return content;
    }
}
