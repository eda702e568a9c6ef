/*
 * Carries what a share action needs for one news item: ids, names, share text and image, platform,
 * video and cover addresses, poster image and description, a report type and a second news type
 * number. Eleven string fields are normalized on read, turning null or empty into "" and storing
 * it back. The video, cover and poster fields are returned as stored. The poster source and poster
 * description have no initializer, so they start null. The two int fields default to 0.
 */
package com.mivefen.base.model;

import android.text.TextUtils;

public class FSNewsShareParams extends FSNewsBaseBean {
    /**
     * Public constant holding the text visitor, readable from other classes without an instance.
     */
    public static final String DEFAULT_USER_ID = "visitor";
    // 新闻ID
    private String newsId = "";
    // 名称
    private String name = "";
    // 分享到第三方的链接
    private String shareLink = "";
    //分享获取到的描述
    private String shareDescription = "";//get方法中做空判定
    //分享获取到的图片
    private String shareImg = ""; //get方法中做空判定
    /**
     * No initializer, so this stays null until setPosterComeFrom runs, and its getter does no null
     * replacement.
     */
    private String posterComeFrom ;//海报来源


    // 新闻类型
    private String newsType = "1";
    private String frequencyCategoryId = "";//新闻分类ID
    private String frequencyCategoryName = ""; //新闻分类名称
    private String newsUserId = ""; //创建人ID
    private String newsUserName = ""; //创建人名称
    //分享平台
    private String platform = "";
    //视频链接
    private String videoUrl = "";
    //视频封面链接
    private String coverImg = "";
    //分享海报链接
    private String sharePostImg = "";
    /**
     * Both int fields start at 0 and accept any int; no range is checked here.
     */
    private int reportType = 0; //举报类型
    private int normalNewsType = 0;

    //分享海报描述
    private String sharePosterDesc;

    /**
     * Like the other normalizing getters, this replaces null or empty with "" and stores it, so
     * the object changes on read.
     */
    public String getNewsId() {
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareLink() {
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = "";
        }
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareDescription() {
        if (TextUtils.isEmpty(shareDescription)) {
            shareDescription = "";
        }
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareImg() {
        if (TextUtils.isEmpty(shareImg)) {
            shareImg = "";
        }
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    /**
     * After setNewsType(null) this returns "", not the initial "1".
     */
    public String getNewsType() {
        if (TextUtils.isEmpty(newsType)) {
            newsType = "";
        }
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getFrequencyCategoryId() {
        if (TextUtils.isEmpty(frequencyCategoryId)) {
            frequencyCategoryId = "";
        }
        return frequencyCategoryId;
    }

    public void setFrequencyCategoryId(String frequencyCategoryId) {
        this.frequencyCategoryId = frequencyCategoryId;
    }

    public String getFrequencyCategoryName() {
        if (TextUtils.isEmpty(frequencyCategoryName)) {
            frequencyCategoryName = "";
        }
        return frequencyCategoryName;
    }

    public void setFrequencyCategoryName(String frequencyCategoryName) {
        this.frequencyCategoryName = frequencyCategoryName;
    }

    public String getNewsUserId() {
        if (TextUtils.isEmpty(newsUserId)) {
            newsUserId = "";
        }
        return newsUserId;
    }

    public void setNewsUserId(String newsUserId) {
        this.newsUserId = newsUserId;
    }

    public String getNewsUserName() {
        if (TextUtils.isEmpty(newsUserName)) {
            newsUserName = "";
        }
        return newsUserName;
    }

    public void setNewsUserName(String newsUserName) {
        this.newsUserName = newsUserName;
    }

    /**
     * Platform is the last field that gets the null-to-empty rule; the getters after it return
     * fields unchanged.
     */
    public String getPlatform() {
        if (TextUtils.isEmpty(platform)) {
            platform = "";
        }
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the stored value directly, so a null passed to setVideoUrl comes back as null,
     * unlike the fields above.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getSharePostImg() {
        return sharePostImg;
    }

    public void setSharePostImg(String sharePostImg) {
        this.sharePostImg = sharePostImg;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getNormalNewsType() {
        return normalNewsType;
    }

    public void setNormalNewsType(int normalNewsType) {
        this.normalNewsType = normalNewsType;
    }

    /**
     * Starts null, since the field has no initializer, and stays null until setSharePosterDesc
     * stores a value.
     */
    public String getSharePosterDesc() {
        return sharePosterDesc;
    }

    public void setSharePosterDesc(String sharePosterDesc) {
        this.sharePosterDesc = sharePosterDesc;
    }

    public String getPosterComeFrom() {
        return posterComeFrom;
    }

    public void setPosterComeFrom(String posterComeFrom) {
        this.posterComeFrom = posterComeFrom;
    }
}
