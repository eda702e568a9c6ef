/*
 * Holds one advertisement result block, with Gson mapping the JSON keys object_type and
 * object_title onto the type and title fields. Its data is a single ad item rather than a list.
 * The type defaults to 0 and the title to an empty string.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

/**
 * 广告类型的结果
 */
public class ChangShaADItemResultBean extends ChangShaNewsItemResultBean {

    @SerializedName("object_type")
    private int objectType = 0 ;

    @SerializedName("object_title")
    private String objectTitle = "" ;

    private ChangShaNewsADItem data ;


    public ChangShaNewsADItem getData() {
        return data;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setData(ChangShaNewsADItem data) {
        this.data = data;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
