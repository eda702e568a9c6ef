/*
 * Holds one activity entry: a description and a cover image address, both stored and returned
 * unchanged by plain accessors.
 */
package com.mivefen.base.model;

import com.google.gson.annotations.SerializedName;

public class ActivitiesBean extends FSNewsBaseBean {
    private String desc;

    /**
     * Gson fills this field from the JSON key cover_image rather than from the field name.
     */
    @SerializedName("cover_image")
    private String coverImage;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
