/*
 * Describes one publish point entry: its id, name, logo path, channel id and site id, all stored
 * as strings. Only the logo getter changes its value, passing the stored path through
 * NewsUrlUtils.toAbsoluteUrl on each call. Every other getter returns its field as stored.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.interfacetoolkit.NewsUrlUtils;

public class ChangShaFoShanRedItem extends ChangShaNewsBaseBean {

    private String DocumentNewsPublishPointLogoUploadFilePath = "";
    private String DocumentNewsPublishPointName = "";
    private String ChannelId = "";
    private String SiteId = "";
    /**
     * Defaults to "0" while the other fields default to an empty string, so an entry whose id was
     * never set reads as "0".
     */
    private String DocumentNewsPublishPointId = "0";

    public String getChannelId() {
        return ChannelId;
    }

    public String getDocumentNewsPublishPointId() {
        return DocumentNewsPublishPointId;
    }

    public String getDocumentNewsPublishPointLogoUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(DocumentNewsPublishPointLogoUploadFilePath);
    }

    public String getDocumentNewsPublishPointName() {
        return DocumentNewsPublishPointName;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public void setDocumentNewsPublishPointId(String documentNewsPublishPointId) {
        DocumentNewsPublishPointId = documentNewsPublishPointId;
    }

    public void setDocumentNewsPublishPointLogoUploadFilePath(String documentNewsPublishPointLogoUploadFilePath) {
        DocumentNewsPublishPointLogoUploadFilePath = documentNewsPublishPointLogoUploadFilePath;
    }

    public void setDocumentNewsPublishPointName(String documentNewsPublishPointName) {
        DocumentNewsPublishPointName = documentNewsPublishPointName;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }
}
