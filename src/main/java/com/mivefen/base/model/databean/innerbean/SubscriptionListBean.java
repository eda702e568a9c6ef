/*
 * Data holder for one subscription entry: six String fields, each read and written through its own
 * accessor pair, plus a toString that prints every field in declaration order.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

public class SubscriptionListBean extends FSNewsBaseBean {

    private String id;
    /**
     * The category id and the category name are stored independently, so setting one does not
     * update the other.
     */
    private String frequencyCategoryId;
    private String frequencyCategoryName;
    private String webUserId;
    /**
     * Kept as a plain String, with no parsing or format check here, so callers must convert it
     * themselves.
     */
    private String createTime;
    private String name;

    public String getCreateTime() {
        return createTime;
    }

    public String getFrequencyCategoryId() {
        return frequencyCategoryId;
    }

    public String getFrequencyCategoryName() {
        return frequencyCategoryName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWebUserId() {
        return webUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFrequencyCategoryId(String frequencyCategoryId) {
        this.frequencyCategoryId = frequencyCategoryId;
    }

    public void setFrequencyCategoryName(String frequencyCategoryName) {
        this.frequencyCategoryName = frequencyCategoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWebUserId(String webUserId) {
        this.webUserId = webUserId;
    }

    @Override
    public String toString() {
        // Fields are joined by string concatenation, so an unset field prints as the text null
        // inside quotes, for example id='null', rather than throwing.
        return "SubscriptionListBean{" +
                "id='" + id + '\'' +
                ", frequencyCategoryId='" + frequencyCategoryId + '\'' +
                ", frequencyCategoryName='" + frequencyCategoryName + '\'' +
                ", webUserId='" + webUserId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
