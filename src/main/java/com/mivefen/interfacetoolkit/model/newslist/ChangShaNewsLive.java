/*
 * Adds column lists and related article content to the no-column live record, which Gson fills
 * from the keys LiveColumnList, CustomColumnList and RelateDocumentNewsContent. The two JSON lists
 * have no initialiser and stay null when absent, while currentCustomColumnList starts as an empty
 * ArrayList.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.base.model.databean.innerbean.LiveDetailChildTabs;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * describe:带栏目列表的直播
 */
public class ChangShaNewsLive extends ChangShaNewsLiveNoColumnList {

    /**
     * 直播文本列表
     */
    private List<LiveDetailChildTabs> LiveColumnList;

    /**
     * 自定义切换的栏目列表
     */
    private List<LiveDetailTabs> CustomColumnList;

    /**
     * 当前使用的自定义切换栏目列表
     */
    private List<LiveDetailTabs> currentCustomColumnList = new ArrayList<>();

    /**
     * 关联文稿内容
     */
    private String RelateDocumentNewsContent = "";

    public List<LiveDetailChildTabs> getLiveColumnList() {
        return LiveColumnList;
    }

    /**
     * Starts as an empty list, not null, and becomes null only if setCurrentCustomColumnList is
     * passed null.
     */
    public List<LiveDetailTabs> getCurrentCustomColumnList() {
        return currentCustomColumnList;
    }

    public List<LiveDetailTabs> getCustomColumnList() {
        return CustomColumnList;
    }

    public String getRelateDocumentNewsContent() {
        return RelateDocumentNewsContent;
    }

    /**
     * Replaces the list reference rather than copying it, so the caller's list and this object
     * share any later changes.
     */
    public void setCurrentCustomColumnList(List<LiveDetailTabs> currentCustomColumnList) {
        this.currentCustomColumnList = currentCustomColumnList;
    }

    public void setCustomColumnList(List<LiveDetailTabs> customColumnList) {
        CustomColumnList = customColumnList;
    }

    public void setLiveColumnList(List<LiveDetailChildTabs> liveColumnList) {
        LiveColumnList = liveColumnList;
    }

    public void setRelateDocumentNewsContent(String relateDocumentNewsContent) {
        RelateDocumentNewsContent = relateDocumentNewsContent;
    }
}
