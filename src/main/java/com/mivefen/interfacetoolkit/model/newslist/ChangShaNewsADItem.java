/*
 * Describes one advertisement: id, title, target URL, two title picture paths, hide flags, source
 * text, residence time, content table type and id, a live id, a client type and an untyped raw
 * data slot. Both picture getters pass the stored path through NewsUrlUtils.toAbsoluteUrl on every
 * read, so setters take the raw path. Every other getter returns its field as stored.
 * ChangShaADItemResultBean holds one instance of this class as its data.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.interfacetoolkit.NewsUrlUtils;

public class ChangShaNewsADItem extends ChangShaNewsBaseBean {

    private String SiteAdId = "";
    private String SiteAdContentTitle = "";
    private String SiteAdUrl = "";
    private String TitlePicUploadFilePath = "";
    /**
     * Both hide flags are strings defaulting to "0", not booleans, so callers compare text.
     */
    private String HiddenIcon = "0";
    private String HiddenSiteAdSource = "0";
    private String SiteAdSource = "";
    /**
     * A plain int with default 0; nothing here sets or checks a unit.
     */
    private int ResidenceTime = 0;
    private String TitlePic2UploadFilePath = "";
    private int SiteAdContentTableType = 0;
    private String SiteAdContentTableId = "";
    private String FSAppLiveId = "";
    private int ShowClientType = 0;

    /**
     * Typed as Object with no initializer, so it is null until setRawData is called, and callers
     * must cast whatever they read back.
     */
    private Object RawData ;

    public String getFSAppLiveId() {
        return FSAppLiveId;
    }

    public String getHiddenIcon() {
        return HiddenIcon;
    }

    public String getHiddenSiteAdSource() {
        return HiddenSiteAdSource;
    }

    public Object getRawData() {
        return RawData;
    }

    public int getResidenceTime() {
        return ResidenceTime;
    }

    public int getShowClientType() {
        return ShowClientType;
    }

    public String getSiteAdContentTableId() {
        return SiteAdContentTableId;
    }

    public int getSiteAdContentTableType() {
        return SiteAdContentTableType;
    }

    public String getSiteAdContentTitle() {
        return SiteAdContentTitle;
    }

    public String getSiteAdId() {
        return SiteAdId;
    }

    public String getSiteAdSource() {
        return SiteAdSource;
    }

    public String getSiteAdUrl() {
        return SiteAdUrl;
    }

    /**
     * Applies the same conversion as getTitlePicUploadFilePath to the second picture path.
     */
    public String getTitlePic2UploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePic2UploadFilePath);
    }

    public String getTitlePicUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePicUploadFilePath);
    }

    public void setFSAppLiveId(String FSAppLiveId) {
        this.FSAppLiveId = FSAppLiveId;
    }

    public void setHiddenIcon(String hiddenIcon) {
        HiddenIcon = hiddenIcon;
    }

    public void setHiddenSiteAdSource(String hiddenSiteAdSource) {
        HiddenSiteAdSource = hiddenSiteAdSource;
    }

    public void setRawData(Object rawData) {
        RawData = rawData;
    }

    public void setResidenceTime(int residenceTime) {
        ResidenceTime = residenceTime;
    }

    public void setShowClientType(int showClientType) {
        ShowClientType = showClientType;
    }

    public void setSiteAdContentTableId(String siteAdContentTableId) {
        SiteAdContentTableId = siteAdContentTableId;
    }

    public void setSiteAdContentTableType(int siteAdContentTableType) {
        SiteAdContentTableType = siteAdContentTableType;
    }

    public void setSiteAdContentTitle(String siteAdContentTitle) {
        SiteAdContentTitle = siteAdContentTitle;
    }

    public void setSiteAdId(String siteAdId) {
        SiteAdId = siteAdId;
    }

    public void setSiteAdSource(String siteAdSource) {
        SiteAdSource = siteAdSource;
    }

    public void setSiteAdUrl(String siteAdUrl) {
        SiteAdUrl = siteAdUrl;
    }

    public void setTitlePic2UploadFilePath(String titlePic2UploadFilePath) {
        TitlePic2UploadFilePath = titlePic2UploadFilePath;
    }

    public void setTitlePicUploadFilePath(String titlePicUploadFilePath) {
        TitlePicUploadFilePath = titlePicUploadFilePath;
    }
}
