/*
 * Models one comment on a news item as a node in a reply tree. Each node carries its own id, two
 * parent ids, its text, agree data and a date, the author's and the replied-to user's info, and a
 * list of child comments of the same type. isShow is local display state that starts as true;
 * nothing here derives it from the other fields.
 */
package com.mivefen.interfacetoolkit.model.comment;

import com.mivefen.base.model.UserInfo;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

import java.util.List;

/**
 * 评论单项
 */
public class ChangShaNewsCommentItem extends ChangShaNewsItemResultBean {

    private String CommentId = "";
    /**
     * The int and String fields with initialisers default to 0 and the empty string. The location
     * fields and both user infos have no default and stay null until set.
     */
    private int TableType = 0;
    private String TableId = "";
    private String Subject = "";
    private String Content = "";
    private String CommentParentId = "";
    /**
     * Two separate parent ids are stored; nothing in this class checks them against each other or
     * against the SubComments tree.
     */
    private String CommentRank1ParentId = "";
    private int AgreeCount = 0;
    /**
     * HasAgree is an int, and nothing here ties it to AgreeCount, so code that changes one must
     * update the other itself.
     */
    private int HasAgree = 0;
    private String CreateDate = "";
    private String GuestName = "";
    private String Country;
    private String Province;
    private String City;
    private String IPAddress;
    /**
     * The field has the same name as its type. Java still resolves UserInfo in type positions, so
     * the getter and the fully qualified setter parameter refer to the same class.
     */
    private UserInfo UserInfo;
    private UserInfo ParentUserInfo;


    /**
     * The count is stored independently of the SubComments list; nothing here keeps it equal to
     * the list's size.
     */
    private int SubCommentsCount = 0;
    /**
     * Defaults to true. Bean-style naming gives it the accessors isShow() and setShow().
     */
    private boolean isShow = true;

    /**
     * Recursive: each child is a full comment with its own SubComments, so walking the tree needs
     * recursion or an explicit stack. The list is null until set.
     */
    private List<ChangShaNewsCommentItem> SubComments;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public UserInfo getParentUserInfo() {
        return ParentUserInfo;
    }

    public void setParentUserInfo(UserInfo parentUserInfo) {
        ParentUserInfo = parentUserInfo;
    }

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(com.mivefen.base.model.UserInfo userInfo) {
        UserInfo = userInfo;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public int getTableType() {
        return TableType;
    }

    public void setTableType(int tableType) {
        TableType = tableType;
    }

    public String getTableId() {
        return TableId;
    }

    public void setTableId(String tableId) {
        TableId = tableId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCommentParentId() {
        return CommentParentId;
    }

    public void setCommentParentId(String commentParentId) {
        CommentParentId = commentParentId;
    }

    public String getCommentRank1ParentId() {
        return CommentRank1ParentId;
    }

    public void setCommentRank1ParentId(String commentRank1ParentId) {
        CommentRank1ParentId = commentRank1ParentId;
    }

    public int getAgreeCount() {
        return AgreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        AgreeCount = agreeCount;
    }

    public int getHasAgree() {
        return HasAgree;
    }

    public void setHasAgree(int hasAgree) {
        HasAgree = hasAgree;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getGuestName() {
        return GuestName;
    }

    public void setGuestName(String guestName) {
        GuestName = guestName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    /**
     * Uses this. because the parameter has the same name as the field and would otherwise shadow
     * it.
     */
    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public List<ChangShaNewsCommentItem> getSubComments() {
        return SubComments;
    }

    public void setSubComments(List<ChangShaNewsCommentItem> subComments) {
        SubComments = subComments;
    }

    public int getSubCommentsCount() {
        return SubCommentsCount;
    }

    public void setSubCommentsCount(int subCommentsCount) {
        SubCommentsCount = subCommentsCount;
    }
}
