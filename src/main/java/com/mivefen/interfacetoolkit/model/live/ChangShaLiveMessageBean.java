/*
 * Models one text live-stream post. It holds the anchor's name and avatar, the text content, the
 * show time, and ids linking it to its live record. It also holds int flags for pinning, liking
 * and importance, plus lists of users who liked it, comments, video cover images, video files and
 * picture sets. Strings default to empty and flags to 0, while every list field stays null until
 * set. Only the avatar getter transforms its value; every other getter returns the field as
 * stored.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.resource.ChangShaNewsImageItemBean;

import java.util.List;

public class ChangShaLiveMessageBean extends FSNewsBaseBean {

    private String AnchorPerson="";//发布人

    private String AnchorPersonAvatarUploadFilePath="";//发布人头像相对路径

    private String LiveTextId="";//文字直播流水号

    private String LiveTextContent="";//文字直播内容

    private String ShowFullDate="";//时间

    private String LiveId="";//直播记录流水号

    /**
     * An int flag rather than a boolean, starting at 0 like isLike and IsImportant; callers
     * compare the numbers themselves.
     */
    private int IsTopInLive=0;  //是否置顶

    private int isLike=0;

    private int IsImportant=0;//是否是重点

    /**
     * Null until set, so callers must check before iterating or counting the users who liked the
     * post.
     */
    private List<UserInfo> UserAgreeList;//点赞的人

    private List<ChangShaNewsCommentItem> CommentList;//评论内容
    //视频相关
    private List<ChangShaNewsImageItemBean> VideoTitlePicUploadFileList;//视频的图片地址
    /**
     * Video files and their cover images sit in separate lists of the same bean type; nothing here
     * pairs entries by index or checks that the lengths match.
     */
    private List<ChangShaNewsImageItemBean> VideoUploadFileList;//视频相对地址

    /**
     * Picture set entries, also null until set and filled independently of the video lists.
     */
    private List<ChangShaNewsImageItemBean> PicUploadFileList;//图集

    public String getAnchorPerson() {
        return AnchorPerson;
    }

    /**
     * Resolves the stored relative path on every call, so the field keeps the value exactly as the
     * setter received it.
     */
    public String getAnchorPersonAvatarUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(AnchorPersonAvatarUploadFilePath);
    }

    public List<ChangShaNewsCommentItem> getCommentList() {
        return CommentList;
    }

    public int getIsImportant() {
        return IsImportant;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsTopInLive() {
        return IsTopInLive;
    }

    public String getLiveId() {
        return LiveId;
    }

    public String getLiveTextContent() {
        return LiveTextContent;
    }

    public String getLiveTextId() {
        return LiveTextId;
    }

    public List<ChangShaNewsImageItemBean> getPicUploadFileList() {
        return PicUploadFileList;
    }

    public String getShowFullDate() {
        return ShowFullDate;
    }

    public List<UserInfo> getUserAgreeList() {
        return UserAgreeList;
    }

    public List<ChangShaNewsImageItemBean> getVideoTitlePicUploadFileList() {
        return VideoTitlePicUploadFileList;
    }

    public List<ChangShaNewsImageItemBean> getVideoUploadFileList() {
        return VideoUploadFileList;
    }

    public void setAnchorPerson(String anchorPerson) {
        AnchorPerson = anchorPerson;
    }

    public void setAnchorPersonAvatarUploadFilePath(String anchorPersonAvatarUploadFilePath) {
        AnchorPersonAvatarUploadFilePath = anchorPersonAvatarUploadFilePath;
    }

    public void setCommentList(List<ChangShaNewsCommentItem> commentList) {
        CommentList = commentList;
    }

    public void setIsImportant(int isImportant) {
        IsImportant = isImportant;
    }

    /**
     * The parameter shadows the field, so this. is needed; a bare isLike = isLike would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsTopInLive(int isTopInLive) {
        IsTopInLive = isTopInLive;
    }

    public void setLiveId(String liveId) {
        LiveId = liveId;
    }

    public void setLiveTextContent(String liveTextContent) {
        LiveTextContent = liveTextContent;
    }

    public void setLiveTextId(String liveTextId) {
        LiveTextId = liveTextId;
    }

    public void setPicUploadFileList(List<ChangShaNewsImageItemBean> picUploadFileList) {
        PicUploadFileList = picUploadFileList;
    }

    public void setShowFullDate(String showFullDate) {
        ShowFullDate = showFullDate;
    }

    public void setUserAgreeList(List<UserInfo> userAgreeList) {
        UserAgreeList = userAgreeList;
    }

    public void setVideoTitlePicUploadFileList(List<ChangShaNewsImageItemBean> videoTitlePicUploadFileList) {
        VideoTitlePicUploadFileList = videoTitlePicUploadFileList;
    }

    public void setVideoUploadFileList(List<ChangShaNewsImageItemBean> videoUploadFileList) {
        VideoUploadFileList = videoUploadFileList;
    }
}
