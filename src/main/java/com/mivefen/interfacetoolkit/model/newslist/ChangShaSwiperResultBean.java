/*
 * Result bean for a swiper entry, built by the adapter for both object_type 14000 and 14100. Its
 * data is a ChangShaSwiperItemWrap, whose slots can be flattened with
 * toChangShaNewsItemResultBeanList.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

public class ChangShaSwiperResultBean extends ChangShaNewsItemResultBean {

    /**
     * Null when the entry has no "data" key.
     */
    private ChangShaSwiperItemWrap data;

    @SerializedName("object_type")
    private int objectType = 0;

    @SerializedName("object_title")
    private String objectTitle = "";


    public ChangShaSwiperItemWrap getData() {
        return data;
    }

    public void setData(ChangShaSwiperItemWrap data) {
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
