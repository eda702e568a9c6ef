/*
 * Represents one media source in a list: ids, names, image paths, subscriber count, subscription
 * flag, creation date, tag data and an optional list of news items. The cover, logo and tag icon
 * getters convert the stored path with NewsUrlUtils.toAbsoluteUrl on each read. The subscription
 * flag is stored as a string, can be set from a string or an int, and is read as a boolean through
 * isSubscribed. A selection flag sits alongside the data and changes only through setSelect.
 */
package com.mivefen.interfacetoolkit.model.media;

import android.text.TextUtils;

import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;

import java.util.List;

/**
 * 媒体条目
 */
public class ChangShaMediaItem extends ChangShaNewsBaseBean {

    private String CoverUploadFilePath = "";
    private String LogoUploadFilePath = "";
    private String SourceHostId = "";
    private String SourceHostName = "";
    private int SubscribeNum = 0;
    /**
     * Stored as a string with default "0". Both setHasSubscribed overloads write here, and
     * isSubscribed reads it.
     */
    private String HasSubscribed = "0";
    private String CreateDate = "";
    private String SourceHostIntro = "";
    private String SourceHostTagIconUploadFilePath = "";
    private String SourceHostTagName  = "";
    private String SourceHostTagId = "";

    /**
     * Starts false, and only setSelect changes it.
     */
    private boolean isSelect = false ;
    /**
     * Has no initializer, so getDocumentNewsList returns null until a list is set.
     */
    private List<ChangShaNewsItem> DocumentNewsList ;


    public String getCoverUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(CoverUploadFilePath);
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public List<ChangShaNewsItem> getDocumentNewsList() {
        return DocumentNewsList;
    }

    public String getHasSubscribed() {
        return HasSubscribed;
    }

    public String getLogoUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(LogoUploadFilePath);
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

    public String getSourceHostTagIconUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(SourceHostTagIconUploadFilePath);
    }

    public String getSourceHostTagId() {
        return SourceHostTagId;
    }

    public String getSourceHostTagName() {
        return SourceHostTagName;
    }

    public int getSubscribeNum() {
        return SubscribeNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Returns true only when the stored flag is exactly "1". Null or "" returns false through the
     * first branch, and any other text, such as "0" or "true", returns false through
     * TextUtils.equals.
     */
    public boolean isSubscribed() {
        if (TextUtils.isEmpty(HasSubscribed)) {
            return false ;
        } else {
            return TextUtils.equals(HasSubscribed, "1");
        }
    }

    public void setCoverUploadFilePath(String coverUploadFilePath) {
        CoverUploadFilePath = coverUploadFilePath;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setDocumentNewsList(List<ChangShaNewsItem> documentNewsList) {
        DocumentNewsList = documentNewsList;
    }

    public void setHasSubscribed(String hasSubscribed) {
        HasSubscribed = hasSubscribed;
    }

    public void setLogoUploadFilePath(String logoUploadFilePath) {
        LogoUploadFilePath = logoUploadFilePath;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public void setSourceHostTagIconUploadFilePath(String sourceHostTagIconUploadFilePath) {
        SourceHostTagIconUploadFilePath = sourceHostTagIconUploadFilePath;
    }

    public void setSourceHostTagId(String sourceHostTagId) {
        SourceHostTagId = sourceHostTagId;
    }

    public void setSourceHostTagName(String sourceHostTagName) {
        SourceHostTagName = sourceHostTagName;
    }

    public void setSubscribeNum(int subscribeNum) {
        SubscribeNum = subscribeNum;
    }

    /**
     * Converts the int with String.valueOf. So setHasSubscribed(1) stores "1" and makes
     * isSubscribed true, while 2 stores "2" and reads as false.
     */
    public void setHasSubscribed(int hasSubscribed) {
        HasSubscribed = String.valueOf(hasSubscribed);
    }
}
