/*
 * Holds one tag record: fields mapped from the payload, plus counters, a circle id, a selection
 * flag and an item type that are set locally. itemType holds one of the two public constants,
 * TYPE_TAG (0) or TYPE_CIRCLE_NAME (1). The constructor starts each instance at TYPE_TAG, and
 * setItemType accepts any int without checking it. A tag can carry a talkList of CirTalkDto, and
 * each CirTalkDto holds its own list of CirTag. The two types can therefore nest inside each other
 * as deep as the payload goes.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能：标签内容
 */
public class CirTag extends FSNewsBaseBean {
    /**
     * attentionFlag is read from the payload and is 0 when the key is absent. The separate
     * attentionCount has no annotation and is not derived from it anywhere in this class.
     */
    @SerializedName("attentionFlag")
    private int attentionFlag;
    @SerializedName("coverImage")
    private String coverImage;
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
    @SerializedName("status")
    private int status;
    @SerializedName("statusDesc")
    private String statusDesc;
    /**
     * useCount comes from the payload. talkCount and pageview, declared below, have no annotation
     * and stay 0 unless their keys match the field names or a setter runs.
     */
    @SerializedName("useCount")
    private int useCount;
    // 话题列表
    @SerializedName("talkList")
    private List<CirTalkDto> talkList;

    // 关注数
    private int attentionCount;
    // 圈子id
    private String circleId;
    // 话题数
    private int talkCount;
    // 浏览数
    private int pageview;

    /**
     * ItemType:0 标签
     * ItemType:1 标题
     **/
    private int itemType;

    /**
     * 标签是否被选中
     **/
    private boolean isSelect;


    /**
     * The two values itemType is meant to hold, matching the 0 and 1 listed in the itemType
     * comment above.
     */
    public static final int TYPE_TAG = 0;
    public static final int TYPE_CIRCLE_NAME = 1;


    /**
     * circleId starts as "" rather than null, so getCircleId returns an empty string until
     * setCircleId or a payload key replaces it. isSelect starts false, the opposite of CirCircle
     * and CirDictData.
     */
    public CirTag() {
        this.itemType = TYPE_TAG;
        this.circleId = "";
        this.isSelect = false;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getAttentionFlag() {
        return attentionFlag;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCoverImage() {
        return coverImage;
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

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getPageview() {
        return pageview;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getTalkCount() {
        return talkCount;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing talks changes this tag's list
     * directly. It is null when the payload carried no talkList.
     */
    public List<CirTalkDto> getTalkList() {
        return talkList;
    }

    public int getUseCount() {
        return useCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAttentionFlag(int attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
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

    /**
     * Stores any int unchanged, including values other than TYPE_TAG or TYPE_CIRCLE_NAME.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }

    public void setTalkList(List<CirTalkDto> talkList) {
        this.talkList = talkList;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }
}
