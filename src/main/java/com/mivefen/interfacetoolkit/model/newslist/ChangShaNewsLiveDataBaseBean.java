/*
 * Response wrapper for one live record that maps object_type and object_title to their fields and
 * the data key to a ChangShaNewsLiveNoColumnList.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

/**
 * describe:base节点
 */
public class ChangShaNewsLiveDataBaseBean extends ChangShaNewsItemResultBean {
    /**
     * 数据类型
     */
    @SerializedName("object_type")
    private int objectType = 0;

    /**
     * 数据标题
     */
    @SerializedName("object_title")
    private String objectTitle = "";

    /**
     * Gson builds the declared type, so parsed data is a ChangShaNewsLiveNoColumnList, and keys
     * that only ChangShaNewsLive knows, such as LiveColumnList, are dropped.
     */
    private ChangShaNewsLiveNoColumnList data;

    public ChangShaNewsLiveNoColumnList getData() {
        return data;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setData(ChangShaNewsLiveNoColumnList data) {
        this.data = data;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
