/*
 * Gson maps the four keys straight onto fields, and the class adds no logic of its own. Width and
 * height stay 0 when the answer omits them, so code that derives an aspect ratio from them must
 * guard against dividing by zero. The meaning of the type codes is not defined here.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * One picture or video of a talk, with its size in pixels.
 */
public class CirTalkAudiovisual extends FSNewsBaseBean {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("type")
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
