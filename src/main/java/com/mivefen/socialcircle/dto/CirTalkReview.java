/*
 * Carries a comment's fields as Gson reads them by their serialized names, with getters and
 * setters and no other logic. Missing keys leave strings null, numbers 0 and mineLike false.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * One comment on a talk; a reply names the comment it answers in quote.
 */
public class CirTalkReview extends FSNewsBaseBean {
    @SerializedName("id")
    private String id;
    @SerializedName("talkId")
    private String talkId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userNickname")
    private String userNickname;
    @SerializedName("userHeaderImg")
    private String userHeaderImg;
    @SerializedName("content")
    private String content;
    /**
     * quoteContent and quoteUserNickname travel with quote, so a reply can show the answered text
     * and its author from this object alone; all three are null when the answer omits them.
     */
    @SerializedName("quote")
    private String quote;
    @SerializedName("quoteContent")
    private String quoteContent;
    @SerializedName("quoteUserNickname")
    private String quoteUserNickname;
    /**
     * createDate is a long whose unit this class does not fix, and no conversion happens here;
     * likeCount is also a long, while subCommentaryCount is an int.
     */
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("likeCount")
    private long likeCount;
    /**
     * The getter is named getMineLike rather than isMineLike; Gson reads the field itself, so the
     * getter's name does not affect parsing.
     */
    @SerializedName("mineLike")
    private boolean mineLike;
    /**
     * Only the number of replies travels here, not the replies themselves.
     */
    @SerializedName("subCommentaryCount")
    private int subCommentaryCount;
    /**
     * ip and ipregion are kept as the raw strings the answer gives, with no formatting in this
     * class.
     */
    @SerializedName("ip")
    private String ip;
    @SerializedName("ipregion")
    private String ipregion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public void setQuoteContent(String quoteContent) {
        this.quoteContent = quoteContent;
    }

    public String getQuoteUserNickname() {
        return quoteUserNickname;
    }

    public void setQuoteUserNickname(String quoteUserNickname) {
        this.quoteUserNickname = quoteUserNickname;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getMineLike() {
        return mineLike;
    }

    public void setMineLike(boolean mineLike) {
        this.mineLike = mineLike;
    }

    public int getSubCommentaryCount() {
        return subCommentaryCount;
    }

    public void setSubCommentaryCount(int subCommentaryCount) {
        this.subCommentaryCount = subCommentaryCount;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIpregion() {
        return ipregion;
    }

    public void setIpregion(String ipregion) {
        this.ipregion = ipregion;
    }

}
