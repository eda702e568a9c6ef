/*
 * Holds a result block whose data is a list of ChangShaFoShanRedItem entries, with object type and
 * title mapped from the JSON keys object_type and object_title through SerializedName. The type
 * defaults to 0, the title to an empty string and data to null.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangShaFoShanRedMatrixResultBean extends ChangShaNewsItemResultBean {

    @SerializedName("object_type")
    private int objectType = 0 ;

    @SerializedName("object_title")
    private String objectTitle = "" ;

    private List<ChangShaFoShanRedItem> data ;

    public List<ChangShaFoShanRedItem> getData() {
        return data;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setData(List<ChangShaFoShanRedItem> data) {
        this.data = data;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
