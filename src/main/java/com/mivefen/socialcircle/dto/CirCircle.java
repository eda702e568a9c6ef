/*
 * Holds one circle's record: fields tagged for Gson carry payload keys, and untagged fields carry
 * per-user state and counters. Each private field sits behind its own getter and setter, which
 * hold no checks or derived values. The no-arg constructor gives shareUrl and typeName empty
 * strings and marks the item selected. A new object therefore returns "" rather than null for
 * those two strings until a setter or the deserializer replaces them. The counters are stored as
 * int even where their getters return long.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data holder for one circle; fields tagged with SerializedName are mapped by that key, the untagged
 * ones keep their plain field names or are filled by the caller.
 */
public class CirCircle extends FSNewsBaseBean {
    @SerializedName("circleHostId")
    private String circleHostId;
    @SerializedName("coverImg")
    private String coverImg;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("createWho")
    private String createWho;
    @SerializedName("description")
    private String description;
    @SerializedName("editDate")
    private String editDate;
    @SerializedName("editWho")
    private String editWho;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * The six int fields from officialFlag to type fall back to 0 when the payload omits them. A
     * stored 0 therefore looks the same as a missing key.
     */
    @SerializedName("officialFlag")
    private int officialFlag;
    @SerializedName("openFlag")
    private int openFlag;
    @SerializedName("push")
    private int push;
    @SerializedName("status")
    private int status;
    @SerializedName("top")
    private int top;
    @SerializedName("type")
    private int type;
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("typeName")
    private String typeName;

    /**
     * Read through isMineJoined rather than a get-prefixed accessor, and false until something
     * sets it.
     */
    private boolean mineJoined;
    /**
     * The setter keeps the caller's list reference as it is, so later edits to that list, or to
     * the one getLabels returns, show up here. It stays null until set.
     */
    private List<String> labels;
    // 该圈子的身份（圈主，普通成员）
    private String identity;
    private int pageview;
    /**
     * memberCount and talkCount are int fields while their getters return long, so they can hold
     * no value above Integer.MAX_VALUE, and their setters accept only int.
     */
    private int memberCount;
    private int talkCount;
    /**
     * 标签是否被选中
     **/
    private boolean isSelect;


    /**
     * Seeds defaults before any payload or setter runs. shareUrl and typeName start as "", and
     * isSelect starts true, unlike CirTag, whose instances start unselected.
     */
    public CirCircle() {
        this.shareUrl = "";
        this.typeName = "";
        this.isSelect = true;
    }

    public String getCircleHostId() {
        return circleHostId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateWho() {
        return createWho;
    }

    public String getDescription() {
        return description;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getEditWho() {
        return editWho;
    }

    public String getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Widens the int field to long: a stored 42 comes back as 42L, and the result always lies
     * within the int range.
     */
    public long getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public int getOfficialFlag() {
        return officialFlag;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public int getPageview() {
        return pageview;
    }

    public int getPush() {
        return push;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Widens talkCount the same way as getMemberCount.
     */
    public long getTalkCount() {
        return talkCount;
    }

    public int getTop() {
        return top;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isMineJoined() {
        return mineJoined;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCircleHostId(String circleHostId) {
        this.circleHostId = circleHostId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateWho(String createWho) {
        this.createWho = createWho;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setEditWho(String editWho) {
        this.editWho = editWho;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMineJoined(boolean mineJoined) {
        this.mineJoined = mineJoined;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficialFlag(int officialFlag) {
        this.officialFlag = officialFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPush(int push) {
        this.push = push;
    }

    /**
     * Overwrites the constructor's default of true. No other method in this class changes the
     * field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
