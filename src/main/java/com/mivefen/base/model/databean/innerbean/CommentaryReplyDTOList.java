/*
 * Holds one reply under a comment: who wrote it, to whom, the text, and the creation time as a raw
 * string, all read-only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A reply under a comment: who wrote it, to whom, what and when.
 */
public class CommentaryReplyDTOList extends FSNewsBaseBean {
    private String authorName;
    private String targetAuthorName;
    private String textContent;
    private String createTime;

    public String getAuthorName() {
        return authorName;
    }

    public String getTargetAuthorName() {
        return targetAuthorName;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
