/*
 * Plain data holder for one column and the news items it contains. Gson matches each JSON key to
 * the field with the same capitalised name, so renaming a field stops it from matching its key.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import java.util.List;

/**
 * {des:专栏}
 */
public class ChangShaNewsTopicItem extends ChangShaNewsBaseBean {

    /**
     * The strings start empty, so a key missing from the JSON reads back as "" rather than null.
     */
    private String ColumnId = "";
    private String ColumnItemName = "";
    private String CreateDate = "";
    private String ColumnItemType="";

    public String getColumnItemType() {
        return ColumnItemType;
    }

    public void setColumnItemType(String columnItemType) {
        ColumnItemType = columnItemType;
    }

    /**
     * Unlike the strings, this list has no initial value and stays null when its key is absent.
     */
    private List<ChangShaNewsItem> DocumentNewsList;


    public String getColumnId() {
        return ColumnId;
    }

    public void setColumnId(String columnId) {
        ColumnId = columnId;
    }

    public String getColumnItemName() {
        return ColumnItemName;
    }

    public void setColumnItemName(String columnItemName) {
        ColumnItemName = columnItemName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public List<ChangShaNewsItem> getDocumentNewsList() {
        return DocumentNewsList;
    }

    public void setDocumentNewsList(List<ChangShaNewsItem> documentNewsList) {
        DocumentNewsList = documentNewsList;
    }
}
