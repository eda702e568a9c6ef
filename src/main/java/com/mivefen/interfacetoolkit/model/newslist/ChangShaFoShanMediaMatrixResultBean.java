/*
 * Holds a result block whose data is a list of media items, with object type and title bound to
 * the JSON keys object_type and object_title through SerializedName. Unlike in
 * ChangShaMediaItemListDataBaseBean, the title starts as an empty string rather than null, and
 * data stays null until set.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangShaFoShanMediaMatrixResultBean extends ChangShaNewsItemResultBean {

    @SerializedName("object_type")
    private int objectType = 0 ;

    @SerializedName("object_title")
    private String objectTitle = "" ;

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
