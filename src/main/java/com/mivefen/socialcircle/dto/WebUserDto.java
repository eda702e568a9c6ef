/*
 * Gson fills the profile fields and count fields by their serialized names. getClone copies every
 * field declared here into a new object. toUserInfo moves the profile part into the account
 * UserInfo type and drops the counts and flags.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.UserInfo;

import com.google.gson.annotations.SerializedName;

/**
 * A user as the circle pages show them: profile, counts and whether the viewer follows them.
 */
public class WebUserDto extends FSNewsBaseBean {
    @SerializedName("id")
    private String id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headerImg")
    private String headerImg;
    @SerializedName("introduce")
    private String introduce;
    /**
     * sex, mineAttention and mineFans are int codes whose values this class does not define.
     */
    @SerializedName("sex")
    private int sex;
    @SerializedName("ipregion")
    private String ipregion;
    @SerializedName("mineAttention")
    private int mineAttention;
    @SerializedName("mineFans")
    private int mineFans;
    /**
     * The four counts are long, so large totals do not overflow an int.
     */
    @SerializedName("talkCount")
    private long talkCount;
    @SerializedName("talkLikeCount")
    private long talkLikeCount;
    @SerializedName("fansCount")
    private long fansCount;
    @SerializedName("attentionCount")
    private long attentionCount;
    /**
     * select and enable have no serialized names; select starts false and enable starts true, so a
     * user counts as enabled until set otherwise.
     */
    private boolean select;
    private boolean enable = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIpregion() {
        return ipregion;
    }

    public void setIpregion(String ipregion) {
        this.ipregion = ipregion;
    }

    public int getMineAttention() {
        return mineAttention;
    }

    public void setMineAttention(int mineAttention) {
        this.mineAttention = mineAttention;
    }

    public int getMineFans() {
        return mineFans;
    }

    public void setMineFans(int mineFans) {
        this.mineFans = mineFans;
    }

    public long getTalkCount() {
        return talkCount;
    }

    public void setTalkCount(long talkCount) {
        this.talkCount = talkCount;
    }

    public long getTalkLikeCount() {
        return talkLikeCount;
    }

    public void setTalkLikeCount(long talkLikeCount) {
        this.talkLikeCount = talkLikeCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public long getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(long attentionCount) {
        this.attentionCount = attentionCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * A copy with the same values, so a selection can be changed without touching this one.
     */
    public WebUserDto getClone() {
        // Every field copied is a String or a primitive, so the copy shares no mutable state with
        // this object and setSelect on it leaves the original alone. Fields inherited from
        // FSNewsBaseBean are not copied.
        WebUserDto copy = new WebUserDto();
        copy.id = id;
        copy.nickname = nickname;
        copy.headerImg = headerImg;
        copy.introduce = introduce;
        copy.sex = sex;
        copy.ipregion = ipregion;
        copy.mineAttention = mineAttention;
        copy.mineFans = mineFans;
        copy.talkCount = talkCount;
        copy.talkLikeCount = talkLikeCount;
        copy.fansCount = fansCount;
        copy.attentionCount = attentionCount;
        copy.select = select;
        copy.enable = enable;
        return copy;
    }

    /**
     * The account form of this user, for the profile editing screen.
     */
    public UserInfo toUserInfo() {
        UserInfo info = new UserInfo();
        info.setUserId(id);
        info.setNickname(nickname);
        info.setHeaderImg(headerImg);
        info.setIntroduce(introduce);
        // sex becomes its decimal string, so 1 becomes "1". The counts, mineAttention, mineFans,
        // select and enable are not carried over.
        info.setSex(String.valueOf(sex));
        info.setIpregion(ipregion);
        return info;
    }

}
