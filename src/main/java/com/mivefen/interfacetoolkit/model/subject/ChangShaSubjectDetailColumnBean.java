/*
 * Describes one sub-column of a topic page: its id, item name and type, the channel id its data
 * loads from, and the news items it lists.
 */
package com.mivefen.interfacetoolkit.model.subject;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;

import java.util.List;

/**
 * 接口库实体类 - 专题二级子栏目信息实体类
 */
public class ChangShaSubjectDetailColumnBean extends ChangShaNewsBaseBean {
    /**
     * 栏目Id
     */
    private String ColumnId = "0";

    /**
     * 栏目项名称
     */
    private String ColumnItemName = "";

    /**
     * 栏目项类型
     */
    private String ColumnItemType = "0";

    /**
     * 加载数据的频道id
     */
    private String LoadDataChannelId = "0";

    /**
     * 新闻列表
     */
    private List<ChangShaNewsItem> DocumentNewsList;

    /**
     * The id, item type and channel id are strings defaulting to "0", while the name defaults to
     * "".
     */
    public String getColumnId() {
        return ColumnId;
    }

    public String getColumnItemName() {
        return ColumnItemName;
    }

    public String getColumnItemType() {
        return ColumnItemType;
    }

    /**
     * DocumentNewsList has no initializer, so callers get null rather than an empty list until one
     * is set; the setter keeps the caller's list by reference.
     */
    public List<ChangShaNewsItem> getDocumentNewsList() {
        return DocumentNewsList;
    }

    public String getLoadDataChannelId() {
        return LoadDataChannelId;
    }

    public void setColumnId(String columnId) {
        ColumnId = columnId;
    }

    public void setColumnItemName(String columnItemName) {
        ColumnItemName = columnItemName;
    }

    public void setColumnItemType(String columnItemType) {
        ColumnItemType = columnItemType;
    }

    public void setDocumentNewsList(List<ChangShaNewsItem> documentNewsList) {
        DocumentNewsList = documentNewsList;
    }

    public void setLoadDataChannelId(String loadDataChannelId) {
        LoadDataChannelId = loadDataChannelId;
    }
}
