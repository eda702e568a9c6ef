/*
 * Carries the detail of one media source: id, name, logo and cover paths, subscriber count,
 * introduction, a subscribed flag and a second, older id. The two image getters pass the stored
 * path through NewsUrlUtils.toAbsoluteUrl on every call, so setters store the raw value while
 * reads return the converted one. Every other getter returns its field as stored.
 */
package com.mivefen.interfacetoolkit.model.media;

import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

/**
 * 媒体详情  返回值
 */
public class ChangShaMediaInfoDetail extends ChangShaNewsBaseBean {

    private String SourceHostId = "";
    private String SourceHostName = "";
    private String LogoUploadFilePath = "";
    private String CoverUploadFilePath = "";
    /**
     * Kept as a string with default "0", so callers that need arithmetic must parse it, whereas
     * ChangShaMediaItem holds its SubscribeNum as an int.
     */
    private String SubscribeNum = "0";
    private String SourceHostIntro = "";
    /**
     * An int here with default 0, while ChangShaMediaItem stores its HasSubscribed as a string.
     */
    private int HasSubscribed = 0 ;
    private String OldAppSourceHostId = "";

    public String getCoverUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(CoverUploadFilePath);
    }

    public int getHasSubscribed() {
        return HasSubscribed;
    }

    public String getLogoUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(LogoUploadFilePath);
    }

    public String getOldAppSourceHostId() {
        return OldAppSourceHostId;
    }

    public String getSourceHostId() {
        return SourceHostId;
    }

    public String getSourceHostIntro() {
        return SourceHostIntro;
    }

    public String getSourceHostName() {
        return SourceHostName;
    }

    public String getSubscribeNum() {
        return SubscribeNum;
    }

    public void setCoverUploadFilePath(String coverUploadFilePath) {
        CoverUploadFilePath = coverUploadFilePath;
    }

    public void setHasSubscribed(int hasSubscribed) {
        HasSubscribed = hasSubscribed;
    }

    public void setLogoUploadFilePath(String logoUploadFilePath) {
        LogoUploadFilePath = logoUploadFilePath;
    }

    public void setOldAppSourceHostId(String oldAppSourceHostId) {
        OldAppSourceHostId = oldAppSourceHostId;
    }

    public void setSourceHostId(String sourceHostId) {
        SourceHostId = sourceHostId;
    }

    public void setSourceHostIntro(String sourceHostIntro) {
        SourceHostIntro = sourceHostIntro;
    }

    public void setSourceHostName(String sourceHostName) {
        SourceHostName = sourceHostName;
    }

    public void setSubscribeNum(String subscribeNum) {
        SubscribeNum = subscribeNum;
    }
}
