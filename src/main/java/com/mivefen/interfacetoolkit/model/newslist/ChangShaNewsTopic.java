/*
 * Holds a topic column: its own metadata plus a ColumnItem list of ChangShaNewsTopicItem, read by
 * Gson from keys equal to the field names. Only the cover getter converts through
 * NewsUrlUtils.toAbsoluteUrl; the link getters return the stored text. It extends
 * ChangShaNewsItemWrap rather than ChangShaNewsItem, so ColumnId and IsTop here are separate
 * fields, and IsTop has no lenient adapter.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.interfacetoolkit.NewsUrlUtils;

import java.util.List;

/**
 *
 * describe:新闻列表单项包装热点
 * 热点的集合
 */
public class ChangShaNewsTopic extends ChangShaNewsItemWrap {

    /**
     * 热点中具体的对象——里面具体是一些新闻
     *
     */
    private List<ChangShaNewsTopicItem> ColumnItem;

    /**
     * 栏目ID
     */
    private String ColumnId = "";

    /**
     * 客户端栏目展示图类型
     */
    private int ClientShowType = 0;

    /**
     * 栏目名称
     */
    private String ColumnName = "";

    /**
     * 完整日期时间
     */
    private String ShowFullDate = "";

    /**
     * 是否置顶
     */
    private int IsTop = 0;

    /**
     * 图片封面
     */
    private String TitlePic1UploadFilePath = "";

    /**
     * Defaults to "" when the key is absent, like the other strings here.
     */
    private String BadgeText = "";

    /**
     * Gson matches keys case-sensitively, so this field reads ShareURL, not the ShareUrl key used
     * by ChangShaNewsLiveNoColumnList.
     */
    private String ShareURL = "";

    /**
     * Also matched case-sensitively, so the key must be spelled RedirectURL.
     */
    private String RedirectURL = "";

    public String getBadgeText() {
        return BadgeText;
    }

    public int getClientShowType() {
        return ClientShowType;
    }

    public String getColumnId() {
        return ColumnId;
    }

    /**
     * Null when the ColumnItem key is absent, since the field has no initialiser.
     */
    public List<ChangShaNewsTopicItem> getColumnItem() {
        return ColumnItem;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public int getIsTop() {
        return IsTop;
    }

    public String getRedirectURL() {
        return RedirectURL;
    }

    public String getShareURL() {
        return ShareURL;
    }

    public String getShowFullDate() {
        return ShowFullDate;
    }

    public String getTitlePic1UploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePic1UploadFilePath);
    }

    public void setBadgeText(String badgeText) {
        BadgeText = badgeText;
    }

    public void setClientShowType(int clientShowType) {
        ClientShowType = clientShowType;
    }

    public void setColumnId(String columnId) {
        ColumnId = columnId;
    }

    public void setColumnItem(List<ChangShaNewsTopicItem> columnItem) {
        ColumnItem = columnItem;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public void setRedirectURL(String redirectURL) {
        RedirectURL = redirectURL;
    }

    public void setShareURL(String shareURL) {
        ShareURL = shareURL;
    }

    public void setShowFullDate(String showFullDate) {
        ShowFullDate = showFullDate;
    }

    public void setTitlePic1UploadFilePath(String titlePic1UploadFilePath) {
        TitlePic1UploadFilePath = titlePic1UploadFilePath;
    }
}
