/*
 * Result bean that the adapter builds for object_type 11000. Its data holds the news and media
 * lists of one ChangShaSubscribesAndNewsItem, and object_type and object_title map to the two
 * camel-case fields.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

public class ChangShaSubscribesAndNewsItemResultBean extends ChangShaNewsItemResultBean {

    /**
     * Null when the entry has no "data" key.
     */
    private ChangShaSubscribesAndNewsItem data;

    @SerializedName("object_type")
    private int objectType = 0;

    @SerializedName("object_title")
    private String objectTitle = "";


    public ChangShaSubscribesAndNewsItem getData() {
        return data;
    }

    public void setData(ChangShaSubscribesAndNewsItem data) {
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
