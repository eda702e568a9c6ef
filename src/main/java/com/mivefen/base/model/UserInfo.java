/*
 * Holds the signed-in user's profile. The text fields that the user can edit have setters, so a
 * local copy can be updated after an edit. The counters, the point total, inviteCode and
 * inviteNumber have only getters and change only when a new profile is loaded.
 */
package com.mivefen.base.model;

/**
 * The signed-in user's profile.
 */
public class UserInfo extends FSNewsBaseBean {
    private String userId;
    private String nickname;
    private String headerImg;
    private String introduce;
    /**
     * sex and ipregion are kept as strings with no fixed set of values here, and they are shown as
     * received.
     */
    private String sex;
    private String ipregion;
    /**
     * inviteCode is the user's own code and is read-only. inviteByCode is the code of whoever
     * invited the user, and it has a setter so it can be filled in after binding.
     */
    private String inviteCode;
    private String inviteByCode;
    /**
     * inviteNumber is held as a string, not an int, so any count inside it must be parsed by the
     * caller.
     */
    private String inviteNumber;
    /**
     * The counts and integral are ints that stay 0 when unfilled, so a new or partly loaded
     * profile shows zeros rather than failing.
     */
    private int talkCount;
    private int fansCount;
    private int attentionCount;
    private int talkLikeCount;
    private int integral;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIpregion() {
        return ipregion;
    }

    public void setIpregion(String ipregion) {
        this.ipregion = ipregion;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteByCode() {
        return inviteByCode;
    }

    public void setInviteByCode(String inviteByCode) {
        this.inviteByCode = inviteByCode;
    }

    public String getInviteNumber() {
        return inviteNumber;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getTalkLikeCount() {
        return talkLikeCount;
    }

    public int getIntegral() {
        return integral;
    }
}
