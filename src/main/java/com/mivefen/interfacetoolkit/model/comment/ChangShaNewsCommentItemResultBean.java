/*
 * One batch of comments. allCount is stored separately and is not computed from comments.size(),
 * and the list is null until set.
 */
package com.mivefen.interfacetoolkit.model.comment;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

import java.util.List;

public class ChangShaNewsCommentItemResultBean extends ChangShaNewsItemResultBean {
    private int allCount = 0;
    private List<ChangShaNewsCommentItem> comments;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public List<ChangShaNewsCommentItem> getComments() {
        return comments;
    }

    public void setComments(List<ChangShaNewsCommentItem> comments) {
        this.comments = comments;
    }
}
