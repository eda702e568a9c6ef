/*
 * Wraps the single media item that the result adapter returns for object_type 12001, together with
 * the entry's type code and title, which come from object_type and object_title.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;

import com.google.gson.annotations.SerializedName;

/**
 * {des:搜索结果}
 *
 */
public class ChangShaSearchMediaAndNewsResultBean extends ChangShaNewsItemResultBean {

    /**
     * One media item, not a list; null when the JSON has no "data" key.
     */
    private ChangShaMediaItem data;

    @SerializedName("object_type")
    private int objectType = 0;

    @SerializedName("object_title")
    private String objectTitle = "";


    public ChangShaMediaItem getData() {
        return data;
    }

    public void setData(ChangShaMediaItem data) {
        this.data = data;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
