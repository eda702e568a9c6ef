/*
 * Data holder for the publisher shown with a swiper; its capitalised fields match JSON keys
 * directly. Only the logo path getter changes the stored value on the way out.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.interfacetoolkit.NewsUrlUtils;

public class ChangShaSwiperItem extends ChangShaNewsBaseBean {
    private String DocumentNewsPublishPointName = "";
    private String CreateDate = "";
    private String ChannelId = "";
    private String DocumentNewsPublishPointLogoUploadFilePath = "";

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getDocumentNewsPublishPointLogoUploadFilePath() {
        // Returns the stored path passed through NewsUrlUtils.toAbsoluteUrl, so reading it back
        // after the setter can give a different string than was set. Gson reads and writes the raw
        // field, not this getter.
        return NewsUrlUtils.toAbsoluteUrl(DocumentNewsPublishPointLogoUploadFilePath);
    }

    public void setDocumentNewsPublishPointLogoUploadFilePath(String DocumentNewsPublishPointLogoUploadFilePath) {
        this.DocumentNewsPublishPointLogoUploadFilePath = DocumentNewsPublishPointLogoUploadFilePath;
    }

    public String getDocumentNewsPublishPointName() {
        return DocumentNewsPublishPointName;
    }

    public void setDocumentNewsPublishPointName(String DocumentNewsPublishPointName) {
        this.DocumentNewsPublishPointName = DocumentNewsPublishPointName;
    }
}
