/*
 * Gson fills the three fields by their serialized names, and whoever parses the answer chooses the
 * entry type T. A missing content key leaves the list null rather than empty, and missing counts
 * stay 0. totalCount describes the whole list, so it can exceed content.size().
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a circle list answer: the entries of the page and the size of the whole list.
 */
public class CirDictResult<T> extends FSNewsBaseBean {
    @SerializedName("content")
    private List<T> content;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("totalPages")
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
