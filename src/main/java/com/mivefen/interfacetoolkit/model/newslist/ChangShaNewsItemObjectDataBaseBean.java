/*
 * Single-object counterpart of the list wrapper: the data key holds one news entry, and
 * object_type fills objectType.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

/**
 * describe:数据base
 */
public class ChangShaNewsItemObjectDataBaseBean extends ChangShaNewsItemResultBean {
    /**
     * 数据类型
     */
    @SerializedName("object_type")
    private int objectType = 0;

    /**
     * Null when the response has no data key or when data is a JSON null.
     */
    private ChangShaNewsItem data;

    public ChangShaNewsItem getData() {
        return data;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setData(ChangShaNewsItem data) {
        this.data = data;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
