/*
 * Holds one like or comment on a live message. Unlike most models here, every field has a setter,
 * so it can be built or changed locally. comment is null on a like that carries no text.
 */
package com.mivefen.base.model;

/**
 * A like or a comment on a live message.
 */
public class LikeAndCommentInfo extends FSNewsBaseBean {
    private String userId;
    private String nickName;
    private String comment;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
