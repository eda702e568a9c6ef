/*
 * Holds one browsing-history record. It keeps the inherited news item result fields and adds the
 * raw news item, a table id, a visit time and a record content type. Each of these is read and
 * written through plain getters and setters with no checks.
 */
package com.mivefen.interfacetoolkit.model.footmark;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

public class ChangShaHistoryOperationInfoWrap extends ChangShaNewsItemResultBean{

    private ChangShaNewsItem RawData;

    private String TableId;

    /**
     * Starts as an empty string rather than null, so readers get "" until a visit time is set,
     * while RawData, TableId and TableType start as null.
     */
    private String LastVisitDate="";//浏览时间

    private String TableType;//记录内容类型

    public String getLastVisitDate() {
        return LastVisitDate;
    }

    public ChangShaNewsItem getRawData() {
        return RawData;
    }

    public String getTableId() {
        return TableId;
    }

    public String getTableType() {
        return TableType;
    }

    public void setLastVisitDate(String lastVisitDate) {
        LastVisitDate = lastVisitDate;
    }

    public void setRawData(ChangShaNewsItem rawData) {
        RawData = rawData;
    }

    public void setTableId(String tableId) {
        TableId = tableId;
    }

    public void setTableType(String tableType) {
        TableType = tableType;
    }
}
