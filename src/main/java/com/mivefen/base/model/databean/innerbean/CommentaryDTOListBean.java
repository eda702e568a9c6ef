/*
 * Holds one comment and, through subCommentarys, its replies as objects of the same type, so a
 * thread is a tree of these beans. Most fields have setters, so a comment can be built locally,
 * for example to show a just-posted comment before the list reloads. newsUrl, documentNewsTitle
 * and itemId tie the comment to its item. likeCount, like and subCommentaryCount hold display
 * state that callers update by hand.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;
import java.util.List;

/**
 * A comment with its replies.
 */
public class CommentaryDTOListBean extends FSNewsBaseBean {
    /**
     * This is the one named value for interfaceType declared here. The field itself is a plain
     * int, and any other number is kept as it is.
     */
    public static final int INTERFACE_TYPE_CHANGSHA = 1;

    private String id;
    private String newsUrl;
    private String itemId;
    /**
     * fatherCommentaryId points to the top comment of a thread. repliedCommentaryId points to the
     * comment being answered, which can be a reply itself, and repliedName is that comment's
     * author.
     */
    private String fatherCommentaryId;
    private String repliedCommentaryId;
    private String repliedName;
    private String authorName;
    private String avatar;
    /**
     * avatar and userHeaderImg are two separate image fields that can both be filled. Neither
     * falls back to the other here.
     */
    private String userHeaderImg;
    private String textContent;
    private String createTime;
    private String documentNewsTitle;
    private String city;
    /**
     * reply, pic and city have getters only, and none of them is parsed here.
     */
    private String reply;
    private String pic;
    private String giftId;
    private int likeCount;
    /**
     * like and likeCount are not tied together. Setting like to true leaves the count as it was,
     * so the caller must also set likeCount, for example from 4 to 5.
     */
    private boolean like;
    /**
     * subCommentaryCount is kept apart from subCommentarys and can be larger than the list when
     * only some replies are held. Do not replace it with the list size.
     */
    private int subCommentaryCount;
    private int interfaceType;
    /**
     * The list refers to the same class, so replies can nest. It is null when there are no
     * replies, not empty.
     */
    private List<CommentaryDTOListBean> subCommentarys;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getFatherCommentaryId() {
        return fatherCommentaryId;
    }

    public String getRepliedCommentaryId() {
        return repliedCommentaryId;
    }

    public String getRepliedName() {
        return repliedName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDocumentNewsTitle() {
        return documentNewsTitle;
    }

    public void setDocumentNewsTitle(String documentNewsTitle) {
        this.documentNewsTitle = documentNewsTitle;
    }

    public String getCity() {
        return city;
    }

    public String getReply() {
        return reply;
    }

    public String getPic() {
        return pic;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Any int is accepted here, and there is no check against negative values.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getSubCommentaryCount() {
        return subCommentaryCount;
    }

    /**
     * This sets only the count. The reply list is left as it is.
     */
    public void setSubCommentaryCount(int subCommentaryCount) {
        this.subCommentaryCount = subCommentaryCount;
    }

    public int getInterfaceType() {
        return interfaceType;
    }

    public List<CommentaryDTOListBean> getSubCommentarys() {
        return subCommentarys;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setFatherCommentaryId(String fatherCommentaryId) {
        this.fatherCommentaryId = fatherCommentaryId;
    }

    public void setRepliedCommentaryId(String repliedCommentaryId) {
        this.repliedCommentaryId = repliedCommentaryId;
    }

    public void setRepliedName(String repliedName) {
        this.repliedName = repliedName;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    /**
     * This stores the given list itself, not a copy, so later changes to that list show up in this
     * comment.
     */
    public void setSubCommentarys(List<CommentaryDTOListBean> subCommentarys) {
        this.subCommentarys = subCommentarys;
    }
}
