/*
 * Holds one splash advertisement: how long it stays on screen, its link, two cover images, the
 * type and id of the content it points to, an app live id and a client show type.
 */
package com.mivefen.interfacetoolkit.model.splashad;

import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

/**
 * 接口库实体类 - 开屏广告部分实体
 */
public class ChangShaSplashAdBean extends ChangShaNewsBaseBean {

    /**
     * 广告停留时间
     */
    private int ResidenceTime = 0;

    /**
     * 广告跳转链接
     */
    private String SiteAdUrl = "";

    /**
     * 广告封面1
     */
    private String TitlePicUploadFilePath = "";

    /**
     * 广告封面2
     */
    private String TitlePic2UploadFilePath = "";

    /**
     * 广告内容类型
     */
    private int SiteAdContentTableType = 0;

    /**
     * 广告内容Id
     */
    private String SiteAdContentTableId = "";

    /**
     * 移动app活动ID
     */
    private String FSAppLiveId = "";

    /**
     * 客户端显示类型
     */
    private int ShowClientType = 0;

    public String getFSAppLiveId() {
        return FSAppLiveId;
    }

    /**
     * Returned as stored; an unset value reads as the default 0.
     */
    public int getResidenceTime() {
        return ResidenceTime;
    }

    public int getShowClientType() {
        return ShowClientType;
    }

    /**
     * The content type is an int and the content id a string, and they read as 0 and "" when
     * unset.
     */
    public String getSiteAdContentTableId() {
        return SiteAdContentTableId;
    }

    public int getSiteAdContentTableType() {
        return SiteAdContentTableType;
    }

    /**
     * The ad link, unlike the cover paths, is returned unchanged.
     */
    public String getSiteAdUrl() {
        return SiteAdUrl;
    }

    public String getTitlePic2UploadFilePath() {
        // Both cover getters pass the stored path through NewsUrlUtils.toAbsoluteUrl on every
        // read, while the setters store the raw value. Copying covers from one bean into another
        // through getter and setter therefore stores converted values in the second bean.
        return NewsUrlUtils.toAbsoluteUrl(TitlePic2UploadFilePath);
    }

    public String getTitlePicUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePicUploadFilePath);
    }

    public void setFSAppLiveId(String FSAppLiveId) {
        this.FSAppLiveId = FSAppLiveId;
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
