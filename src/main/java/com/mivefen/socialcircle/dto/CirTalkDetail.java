/*
 * Holds a talk's body text together with its own id and the owning talkId. The constructor sets
 * content to "", so getContent returns an empty string rather than null until content is set.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

/***
 * 功能：话题内容
 */
public class CirTalkDetail extends FSNewsBaseBean {
    @SerializedName("content")
    private String content;
    @SerializedName("id")
    private String id;
    @SerializedName("talkId")
    private String talkId;

    public CirTalkDetail() {
        this.content = "";
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }
}
