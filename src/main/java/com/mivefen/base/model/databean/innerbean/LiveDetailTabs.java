/*
 * Holds one custom tab of a live page. Its fields use the same capitalised-or-lower-case Gson
 * mapping as the child tabs, and all of them are read-only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.google.gson.annotations.SerializedName;
import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A custom tab of a live page: its title, its type ("buy", "shop", "introduce", ...) and the url
 * it shows.
 */
public class LiveDetailTabs extends FSNewsBaseBean {
    @SerializedName(value = "Title", alternate = {"title"})
    private String title;
    /**
     * type stays a raw string. A value outside the types the caller knows is kept and is not
     * turned away here.
     */
    @SerializedName(value = "Type", alternate = {"type"})
    private String type;
    @SerializedName(value = "Url", alternate = {"url"})
    private String url;
    @SerializedName(value = "Image", alternate = {"image"})
    private String image;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
