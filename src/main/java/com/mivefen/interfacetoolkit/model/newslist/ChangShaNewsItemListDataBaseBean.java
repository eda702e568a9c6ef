/*
 * Gson response wrapper whose data array becomes a list of ChangShaNewsItem and whose object_type
 * key fills objectType.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * describe:数据base
 */
public class ChangShaNewsItemListDataBaseBean extends ChangShaNewsItemResultBean {
    /**
     * 数据类型
     */
    @SerializedName("object_type")
    private int objectType = 0;

    /**
     * Null when the data key is absent; an empty JSON array gives an empty list.
     */
    private List<ChangShaNewsItem> data;

    public List<ChangShaNewsItem> getData() {
        return data;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setData(List<ChangShaNewsItem> data) {
        this.data = data;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
