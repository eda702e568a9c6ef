/*
 * Holds one page of CommentaryDTOListBean results with total count, total pages and an autoCount
 * flag. Only getResult guards against null.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.ArrayList;
import java.util.List;

//评论列表
public class AudioVisualCommentaryBeanList extends FSNewsBaseBean {
    private List<CommentaryDTOListBean> result;
    private long totalCount = 0;
    /**
     * Starts at 1 rather than 0, so an object with no pages set still reports one page; totalCount
     * meanwhile starts at 0.
     */
    private int totalPages = 1;
    private boolean autoCount = false;

    public List<CommentaryDTOListBean> getResult() {
        // Creates and stores an empty list when none is held, so the returned list is the bean's
        // own and additions persist.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isAutoCount() {
        return autoCount;
    }

    public void setAutoCount(boolean autoCount) {
        this.autoCount = autoCount;
    }

    public void setResult(List<CommentaryDTOListBean> result) {
        this.result = result;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
