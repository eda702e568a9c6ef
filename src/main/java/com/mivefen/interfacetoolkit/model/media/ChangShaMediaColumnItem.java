/*
 * Holds one media column entry: a tag id, tag name, tag icon path and a recommend flag, each a
 * string defaulting to empty and read or replaced through plain getters and setters. Because it
 * extends the news list base bean, it can be used wherever that base type is expected.
 */
package com.mivefen.interfacetoolkit.model.media;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

/**
 * 媒体栏目
 */
public class ChangShaMediaColumnItem extends ChangShaNewsBaseBean {

    private String SourceHostTagId = "";
    private String SourceHostTagName = "";
    private String SourceHostTagIconUploadFilePath = "";
    private String IsRecommend = "";

    public String getIsRecommend() {
        return IsRecommend;
    }

    /**
     * Returns the stored path unchanged, unlike ChangShaMediaItem's tag icon getter, which passes
     * its path through NewsUrlUtils.toAbsoluteUrl.
     */
    public String getSourceHostTagIconUploadFilePath() {
        return SourceHostTagIconUploadFilePath;
    }

    public String getSourceHostTagId() {
        return SourceHostTagId;
    }

    public String getSourceHostTagName() {
        return SourceHostTagName;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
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

}
