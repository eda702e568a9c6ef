/*
 * Groups a list of news items with a list of media sources for one feed entry. The lower-camel
 * field names mean the JSON keys are "documentNewsList" and "sourceHostList".
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;

import java.util.List;

/**
 * {des:顶部订阅媒体列表}
 */
public class ChangShaSubscribesAndNewsItem extends ChangShaNewsBaseBean {

    /**
     * Both lists stay null until they are set or present in the JSON, so callers must check before
     * iterating.
     */
    private List<ChangShaNewsItem> documentNewsList ;

    private List<ChangShaMediaItem> sourceHostList;

    public List<ChangShaNewsItem> getDocumentNewsList() {
        return documentNewsList;
    }

    public void setDocumentNewsList(List<ChangShaNewsItem> documentNewsList) {
        this.documentNewsList = documentNewsList;
    }

    public List<ChangShaMediaItem> getSourceHostList() {
        return sourceHostList;
    }

    public void setSourceHostList(List<ChangShaMediaItem> sourceHostList) {
        this.sourceHostList = sourceHostList;
    }
}
