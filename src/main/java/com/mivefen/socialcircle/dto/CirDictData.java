/*
 * Holds one dictionary entry mapped from payload keys through Gson annotations. Its fields are
 * plain storage with matching getters and setters, and no method derives one value from another.
 * The constructor only marks the entry selected, so the other fields start at null, 0 or false
 * until the payload or a setter fills them.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：话题内容标签 | 圈子类型
 */
public class CirDictData extends FSNewsBaseBean {
    @SerializedName("code")
    private String code;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("createWho")
    private String createWho;
    /**
     * defaultFlag is a String, not a number, so it is compared as text. It is null when the
     * payload omits the key.
     */
    @SerializedName("defaultFlag")
    private String defaultFlag;
    @SerializedName("description")
    private String description;
    @SerializedName("editDate")
    private String editDate;
    @SerializedName("editWho")
    private String editWho;
    @SerializedName("id")
    private String id;
    @SerializedName("label")
    private String label;
    @SerializedName("name")
    private String name;
    /**
     * sort is a boxed Integer, so a missing key leaves it null rather than 0. Unboxing getSort
     * into an int without a null check throws NullPointerException. status is a primitive and
     * falls back to 0 instead.
     */
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("status")
    private int status;

    /**
     * No SerializedName tag; filled only if the payload key is literally "value" or by the caller.
     */
    private int value;
    /**
     * Like value, it carries no annotation. It is true from the constructor until setSelect
     * changes it.
     */
    private boolean isSelect;



    /**
     * Marks new entries selected, matching CirCircle and differing from CirTag, whose constructor
     * starts it false.
     */
    public CirDictData() {
        this.isSelect = true;
    }

    public String getCode() {
        return code;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateWho() {
        return createWho;
    }

    public String getDefaultFlag() {
        return defaultFlag;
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

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public Integer getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateWho(String createWho) {
        this.createWho = createWho;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
