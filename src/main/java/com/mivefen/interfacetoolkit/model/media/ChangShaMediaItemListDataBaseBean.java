/*
 * Wraps a list of media items as one result block, with a numeric object type and a title bound to
 * the JSON keys object_type and object_title by Gson's SerializedName. The title and data have no
 * initializer, so both read as null until set.
 */
package com.mivefen.interfacetoolkit.model.media;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangShaMediaItemListDataBaseBean extends ChangShaNewsItemResultBean {

    @SerializedName("object_type")
    private int objectType = 0 ;

    @SerializedName("object_title")
    private String objectTitle ;

    private List<ChangShaMediaItem> data ;

    public List<ChangShaMediaItem> getData() {
        return data;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setData(List<ChangShaMediaItem> data) {
        this.data = data;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
