/*
 * Holds one talk record together with its nested pieces: tags, audiovisual items, a detail body,
 * reviews, and liking and mentioned users. Fields mapped from the payload sit beside untagged
 * counters and per-viewer flags such as mineLike and minecollect. Each field is plain storage
 * behind a getter and setter, and no setter updates another field. Replacing likePeoples, for
 * example, does not change likeCount. The constructor sets defaults for the share count, host
 * flag, share URL, IP strings and currentVisibleId before any payload or setter overwrites them.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能：话题内容
 */
public class CirTalkDto extends FSNewsBaseBean {
    /**
     * Its place above the field declarations does not matter, because field initializers would run
     * before this body and none of these fields has one. These values therefore remain for any key
     * the payload omits. currentVisibleId starts at -1, which differs from every non-negative id.
     */
    public CirTalkDto() {
        this.shareCount = 0;
        this.circleHostFlag = 0;
        this.shareUrl = "";
        this.ipregion = "";
        this.ip = "";
        this.currentVisibleId = -1;
    }
    @SerializedName("categoryId")
    private String categoryId;
    /**
     * Fields without SerializedName, like this one, are bound by their plain names or set by the caller.
     */
    private int chkStatus;
    @SerializedName("chkWho")
    private String chkWho;
    @SerializedName("circleId")
    private String circleId;
    @SerializedName("circleName")
    private String circleName;
    /**
     * collectCount, likeCount, reviewCount, shareCount and goodReviewCount are long counters that
     * start at 0. Nothing here keeps them in step with lists such as likePeoples or talkReviews.
     */
    private long collectCount;

    @SerializedName("coverUrl")
    private String coverUrl;
    /**
     * createDate is a long here, unlike the String editDate beside it and the String createDate in
     * CirCircle, CirTag and CirDictData. This key is therefore read as a number rather than as
     * text.
     */
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("createWho")
    private String createWho;
    @SerializedName("editDate")
    private String editDate;
    @SerializedName("editWho")
    private String editWho;
    @SerializedName("id")
    private String id;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("label")
    private String label;
    private long likeCount;
    private List<WebUserDto> likePeoples;
    /**
     * mentionUser and mentionUserId are independent lists. Setting one leaves the other as it was,
     * so a caller changing one has to set the other itself to keep them aligned.
     */
    private List<WebUserDto> mentionUser;
    private List<String> mentionUserId;
    /**
     * mineAttention, mineLike and minecollect default to false. mineLike and minecollect each have
     * both a get- and an is-prefixed getter over the same field, while mineAttention has only
     * isMineAttention.
     */
    private boolean mineAttention;
    private boolean mineLike;
    private boolean minecollect;
    @SerializedName("pageview")
    private long pageview;
    private long reviewCount;
    @SerializedName("reviewEnable")
    private int reviewEnable;
    private long shareCount;
    @SerializedName("status")
    private int status;
    @SerializedName("title")
    private String title;
    @SerializedName("top")
    private int top;
    @SerializedName("type")
    private int type;
    @SerializedName("userId")
    private String userId;
    private String nickname;
    private String headerImg;
    /**
     * Set to 0 by the constructor. This class gives its values no meaning and only stores whatever
     * is set.
     */
    private int circleHostFlag;
    private long goodReviewCount;

    /**
     * Starts as "" from the constructor, so it reads as empty rather than null when the payload
     * omits it.
     */
    @SerializedName("shareUrl")
    private String shareUrl;

    // 标签
    private List<CirTag> tags;
    private List<CirTalkAudiovisual> talkAudiovisual;
    /**
     * A single CirTalkDetail rather than a list. It stays null until set, so calling
     * getTalkDetail().getContent() throws NullPointerException for a talk whose detail was never
     * filled.
     */
    private CirTalkDetail talkDetail;
    private List<CirTalkReview> talkReviews;

    /**
     * ipregion and ip start as "", so they read as empty strings rather than null until filled.
     */
    private String ipregion;

    private String ip;

    /**
     * Not under any annotated key. Apart from the constructor's -1, it changes only through
     * setCurrentVisibleId or a payload key matching the field name.
     */
    private int currentVisibleId;

    public String getCategoryId() {
        return categoryId;
    }

    public int getChkStatus() {
        return chkStatus;
    }

    public String getChkWho() {
        return chkWho;
    }

    public int getCircleHostFlag() {
        return circleHostFlag;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreateWho() {
        return createWho;
    }

    public int getCurrentVisibleId() {
        return currentVisibleId;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getEditWho() {
        return editWho;
    }

    public long getGoodReviewCount() {
        return goodReviewCount;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIp() {
        return ip;
    }

    public String getIpregion() {
        return ipregion;
    }

    public String getLabel() {
        return label;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public List<WebUserDto> getLikePeoples() {
        return likePeoples;
    }

    public List<WebUserDto> getMentionUser() {
        return mentionUser;
    }

    public List<String> getMentionUserId() {
        return mentionUserId;
    }

    /**
     * Returns the same field as isMineLike below, so the two accessors always agree.
     */
    public boolean getMineLike() {
        return mineLike;
    }

    /**
     * Returns the same field as isMinecollect below.
     */
    public boolean getMinecollect() {
        return minecollect;
    }

    public String getNickname() {
        return nickname;
    }

    public long getPageview() {
        return pageview;
    }

    public long getReviewCount() {
        return reviewCount;
    }

    public int getReviewEnable() {
        return reviewEnable;
    }

    public long getShareCount() {
        return shareCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public List<CirTag> getTags() {
        return tags;
    }

    public List<CirTalkAudiovisual> getTalkAudiovisual() {
        return talkAudiovisual;
    }

    public CirTalkDetail getTalkDetail() {
        return talkDetail;
    }

    public List<CirTalkReview> getTalkReviews() {
        return talkReviews;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMineAttention() {
        return mineAttention;
    }

    public boolean isMineLike() {
        return mineLike;
    }

    public boolean isMinecollect() {
        return minecollect;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChkStatus(int chkStatus) {
        this.chkStatus = chkStatus;
    }

    public void setChkWho(String chkWho) {
        this.chkWho = chkWho;
    }

    public void setCircleHostFlag(int circleHostFlag) {
        this.circleHostFlag = circleHostFlag;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreateWho(String createWho) {
        this.createWho = createWho;
    }

    public void setCurrentVisibleId(int currentVisibleId) {
        this.currentVisibleId = currentVisibleId;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setEditWho(String editWho) {
        this.editWho = editWho;
    }

    public void setGoodReviewCount(long goodReviewCount) {
        this.goodReviewCount = goodReviewCount;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpregion(String ipregion) {
        this.ipregion = ipregion;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Stores the caller's list reference without copying it and leaves likeCount untouched, so the
     * count and the list can disagree.
     */
    public void setLikePeoples(List<WebUserDto> likePeoples) {
        this.likePeoples = likePeoples;
    }

    public void setMentionUser(List<WebUserDto> mentionUser) {
        this.mentionUser = mentionUser;
    }

    public void setMentionUserId(List<String> mentionUserId) {
        this.mentionUserId = mentionUserId;
    }

    public void setMineAttention(boolean mineAttention) {
        this.mineAttention = mineAttention;
    }

    public void setMineLike(boolean mineLike) {
        this.mineLike = mineLike;
    }

    public void setMinecollect(boolean minecollect) {
        this.minecollect = minecollect;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPageview(long pageview) {
        this.pageview = pageview;
    }

    public void setReviewCount(long reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setReviewEnable(int reviewEnable) {
        this.reviewEnable = reviewEnable;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Holds CirTag objects, and each of them can carry its own talkList of CirTalkDto.
     */
    public void setTags(List<CirTag> tags) {
        this.tags = tags;
    }

    public void setTalkAudiovisual(List<CirTalkAudiovisual> talkAudiovisual) {
        this.talkAudiovisual = talkAudiovisual;
    }

    public void setTalkDetail(CirTalkDetail talkDetail) {
        this.talkDetail = talkDetail;
    }

    /**
     * Stores the list reference as given and leaves reviewCount and goodReviewCount unchanged.
     */
    public void setTalkReviews(List<CirTalkReview> talkReviews) {
        this.talkReviews = talkReviews;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
