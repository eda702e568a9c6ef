/*
 * Carries a push notification's payload and turns it into a ChangShaNewsItem the news screens can
 * open. The item's id, target id and detail show type are chosen from client_detail_show_type and
 * table_type.
 */
package com.mivefen.interfacetoolkit.model.push;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;

import com.google.gson.annotations.SerializedName;

/**
 * 接口库实体类 - 推送的消息实体
 */

public class ChangShaNewsPushMessageBean extends ChangShaNewsBaseBean {
    /**
     * 客户端详情显示类型
     */
    @SerializedName("client_detail_show_type")
    private int clientDetailShowType = 0;

    /**
     * 新闻id
     */
    @SerializedName("table_id")
    private String DocumentNewsId = "";

    /**
     * 推送类型
     */
    @SerializedName("table_type")
    private int tableType = 0;

    /**
     * 网页url
     */
    @SerializedName("web_url")
    private String webUrl = "";

    /**
     * 跳转目标id
     */
    @SerializedName("direct_id")
    private String directId = "";

    public int getClientDetailShowType() {
        return clientDetailShowType;
    }

    public String getDirectId() {
        return directId;
    }

    public String getDocumentNewsId() {
        return DocumentNewsId;
    }

    public int getTableType() {
        return tableType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setClientDetailShowType(int clientDetailShowType) {
        this.clientDetailShowType = clientDetailShowType;
    }

    public void setDirectId(String directId) {
        this.directId = directId;
    }

    public void setDocumentNewsId(String documentNewsId) {
        DocumentNewsId = documentNewsId;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * 转换成news实体bean
     */
    public ChangShaNewsItem toChangShaNewsItem() {
        ChangShaNewsItem item = new ChangShaNewsItem();
        // Starts from table_id, and show types 7 and 8 replace it with direct_id; for example,
        // table_id "a", direct_id "b" and show type 7 give document id "b".
        String documentNewsIdTemp = getDocumentNewsId();
        // 详情显示类型为7或8时使用direct_id作为新闻id
        if (clientDetailShowType == 7 || clientDetailShowType == 8) {
            documentNewsIdTemp = getDirectId();
        }
        item.setDirectId(getDirectId());
        item.setDocumentNewsId(documentNewsIdTemp);
        // The web URL fills both the direct URL and the document URL of the item.
        item.setDirectUrl(webUrl);
        item.setDocumentNewsUrl(webUrl);
        // Only table type 1 keeps the pushed show type. Any other type forces show type 4 and
        // overwrites the direct id set above with table_id, so with table type 2 the example ends
        // with direct id "a" and document id "b".
        if (getTableType() == 1) {
            item.setClientDetailShowType(getClientDetailShowType());
        } else {
            item.setClientDetailShowType(4);
            item.setDirectId(getDocumentNewsId());
        }
        return item;
    }

}
