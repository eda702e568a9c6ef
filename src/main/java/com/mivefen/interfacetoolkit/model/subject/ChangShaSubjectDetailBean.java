/*
 * Describes a topic page: the column's id, name, date, intro, icon, share link and picture,
 * redirect link and video. It also holds display switches for the intro, sub-item buttons,
 * sub-item navigation and a lone item's title, plus the list of sub-columns it contains.
 * exchangeNewsItemBean copies the parts a news item needs into a ChangShaNewsItem.
 */
package com.mivefen.interfacetoolkit.model.subject;

import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;

import java.util.List;

/**
 * 接口库实体类 - 二级子栏目列表
 */
public class ChangShaSubjectDetailBean extends ChangShaNewsBaseBean {
    /**
     * 栏目Id
     */
    private String ColumnId = "";
    /**
     * 栏目名称
     */
    private String ColumnName = "";
    /**
     * 显示的完整日期
     */
    private String ShowFullDate = "";
    /**
     * 栏目图标1上传路径
     */
    private String TitlePic1UploadFilePath = "";
    /**
     * 栏目简介
     */
    private String ColumnIntro = "";
    /**
     * 是否显示栏目简介
     */
    private String IsShowColumnIntro = "0";
    /**
     * 是否显示二级子栏目按钮
     */
    private String IsShowSubItemButton = "0";
    /**
     * 是否显示二级子栏目顶部导航
     */
    private String IsShowSubItemNav = "0";
    /**
     * 只有一个栏目项时是否显示此栏目项名称
     */
    private String OnlyOneColumnItemIsShowItemTitle = "0";
    /**
     * 栏目跳转链接
     */
    private String RedirectURL = "";
    /**
     * 分享链接
     */
    private String ShareUrl = "";
    /**
     * 分享图片
     */
    private String SharePicUploadFilePath = "";
    /**
     * 视频URL
     */
    private String videoUrl = "";
    /**
     * 多个栏目项（二级子栏目）
     */
    private List<ChangShaSubjectDetailColumnBean> ColumnItem;

    public String getColumnId() {
        return ColumnId;
    }

    public String getColumnIntro() {
        return ColumnIntro;
    }

    /**
     * ColumnItem has no initializer, so this returns null, not an empty list, until a list is set.
     */
    public List<ChangShaSubjectDetailColumnBean> getColumnItem() {
        return ColumnItem;
    }

    public String getColumnName() {
        return ColumnName;
    }

    /**
     * The four display switches are strings defaulting to "0", not booleans.
     */
    public String getIsShowColumnIntro() {
        return IsShowColumnIntro;
    }

    public String getIsShowSubItemButton() {
        return IsShowSubItemButton;
    }

    public String getIsShowSubItemNav() {
        return IsShowSubItemNav;
    }

    public String getOnlyOneColumnItemIsShowItemTitle() {
        return OnlyOneColumnItemIsShowItemTitle;
    }

    public String getRedirectURL() {
        // The redirect link goes through NewsUrlUtils.buildShareUrl on each read, unlike the
        // picture and video paths, which use toAbsoluteUrl; the field itself keeps the raw value.
        return NewsUrlUtils.buildShareUrl(RedirectURL);
    }

    public String getSharePicUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(SharePicUploadFilePath);
    }

    public String getShareUrl() {
        // The share link is returned unchanged.
        return ShareUrl;
    }

    public String getShowFullDate() {
        return ShowFullDate;
    }

    public String getTitlePic1UploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePic1UploadFilePath);
    }

    public String getVideoUrl() {
        // The video path is converted with toAbsoluteUrl, like the picture paths.
        return NewsUrlUtils.toAbsoluteUrl(videoUrl);
    }

    public void setColumnId(String columnId) {
        ColumnId = columnId;
    }

    public void setColumnIntro(String columnIntro) {
        ColumnIntro = columnIntro;
    }

    /**
     * The list is stored by reference as given.
     */
    public void setColumnItem(List<ChangShaSubjectDetailColumnBean> columnItem) {
        ColumnItem = columnItem;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public void setIsShowColumnIntro(String isShowColumnIntro) {
        IsShowColumnIntro = isShowColumnIntro;
    }

    public void setIsShowSubItemButton(String isShowSubItemButton) {
        IsShowSubItemButton = isShowSubItemButton;
    }

    public void setIsShowSubItemNav(String isShowSubItemNav) {
        IsShowSubItemNav = isShowSubItemNav;
    }

    public void setOnlyOneColumnItemIsShowItemTitle(String onlyOneColumnItemIsShowItemTitle) {
        OnlyOneColumnItemIsShowItemTitle = onlyOneColumnItemIsShowItemTitle;
    }

    public void setRedirectURL(String redirectURL) {
        RedirectURL = redirectURL;
    }

    public void setSharePicUploadFilePath(String sharePicUploadFilePath) {
        SharePicUploadFilePath = sharePicUploadFilePath;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public void setShowFullDate(String showFullDate) {
        ShowFullDate = showFullDate;
    }

    public void setTitlePic1UploadFilePath(String titlePic1UploadFilePath) {
        TitlePic1UploadFilePath = titlePic1UploadFilePath;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * 转成newsItemBean
     */
    public ChangShaNewsItem exchangeNewsItemBean() {
        // The column id becomes the news id, the intro becomes the news intro, and the column name
        // becomes the title.
        ChangShaNewsItem item = new ChangShaNewsItem();
        item.setDocumentNewsId(getColumnId());
        item.setDocumentNewsIntro(getColumnIntro());
        // Pictures are read through their getters, so the item receives paths already passed
        // through toAbsoluteUrl, while the share link reaches the news URL unchanged.
        item.setTitlePic1UploadFilePath(getTitlePic1UploadFilePath());
        item.setDocumentNewsTitle(getColumnName());
        item.setDocumentNewsUrl(getShareUrl());
        item.setSharePicUploadFilePath(getSharePicUploadFilePath());
        // The redirect link, video, date, display switches and sub-columns are not copied, so the
        // item keeps whatever ChangShaNewsItem sets for them on construction.
        return item;
    }

}
