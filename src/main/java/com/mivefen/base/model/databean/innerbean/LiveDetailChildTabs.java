/*
 * Holds one column of a live page. Each field has Gson name mappings that accept either the
 * capitalised or the lower-case key. code, name and shareUrl have setters, so they can be changed
 * after loading. image, video and the other share texts are read-only.
 */
package com.mivefen.base.model.databean.innerbean;

import com.google.gson.annotations.SerializedName;
import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A column of a live page, with its cover image, video and share texts.
 */
public class LiveDetailChildTabs extends FSNewsBaseBean {
    /**
     * Gson writes the capitalised name and, on reading, accepts it or the lower-case alternate. If
     * both keys appear in one object, the one read last wins.
     */
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "Image", alternate = {"image"})
    private String image;
    @SerializedName(value = "Video", alternate = {"video"})
    private String video;
    @SerializedName(value = "ShareUrl", alternate = {"shareUrl"})
    private String shareUrl;
    @SerializedName(value = "ShareTitle", alternate = {"shareTitle"})
    private String shareTitle;
    @SerializedName(value = "ShareDesc", alternate = {"shareDesc"})
    private String shareDesc;
    @SerializedName(value = "ShareImage", alternate = {"shareImage"})
    private String shareImage;

    /**
     * The setter changes only the local object. Other copies built from the same answer keep their
     * old code.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * shareUrl can be replaced after loading. shareTitle, shareDesc and shareImage have no
     * setters, so a share built from this object mixes the new url with the loaded texts.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }
}
