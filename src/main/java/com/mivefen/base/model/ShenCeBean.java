/*
 * Groups nine descriptive String fields about one content item into a mutable bean: id, name,
 * display type, publish time, source, author, responsible editor, and channel id and name.
 */
package com.mivefen.base.model;

public class ShenCeBean extends FSNewsBaseBean {

    /**
     * Every field starts as "", so a getter returns an empty string rather than null until a
     * setter stores null; publishTime and the ids are plain text with no parsing or format check.
     */
    private String contentId = "";
    private String contentName = "";
    private String contentShowType = "";
    private String publishTime = "";
    private String contentSource = "";
    private String authorName = "";
    private String responsibleEditor = "";
    private String channelId = "";
    private String channelName = "";

    public String getAuthorName() {
        return authorName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentShowType() {
        return contentShowType;
    }

    public String getContentSource() {
        return contentSource;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getResponsibleEditor() {
        return responsibleEditor;
    }

    /**
     * The setters store the argument unchanged with no trimming, so whitespace or null passes
     * straight through to the matching getter.
     */
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentShowType(String contentShowType) {
        this.contentShowType = contentShowType;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setResponsibleEditor(String responsibleEditor) {
        this.responsibleEditor = responsibleEditor;
    }
}
