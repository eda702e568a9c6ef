/*
 * Holds one page of comments plus the total page count. The list is returned exactly as held, so
 * when no list was filled it is null and callers must check it before iterating.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentModle extends FSNewsBaseBean {
    private List<CommentaryDTOListBean> commentaryDTOList;

    public List<CommentaryDTOListBean> getCommentaryDTOList() {
        return commentaryDTOList;
    }

    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }
}
