/*
 * Holds one topic entry of the feed. The result adapter builds it for object_type 13000, and
 * ChangShaSwiperItemWrap creates it for TYPE_SUBJECT_TOPIC swiper slots with objectType set to
 * 13000.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

/**
 * {des:专题}
 */
public class ChangShaNewsTopicDataBaseBean extends ChangShaNewsItemResultBean {
    /**
     * Read from the JSON key "data"; it stays null when that key is absent.
     */
    private ChangShaNewsTopic data;

    @SerializedName("object_type")
    private int objectType = 0;

    @SerializedName("object_title")
    private String objectTitle = "";


    public ChangShaNewsTopic getData() {
        return data;
    }

    public void setData(ChangShaNewsTopic data) {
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
