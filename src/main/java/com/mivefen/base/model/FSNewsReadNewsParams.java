/*
 * Collects the ids, names and share text for one news item. Every field starts as an empty string
 * except the news type, which starts as "1". Setters store any value, including null. Each getter
 * first replaces a null or empty value with "" and writes that back, so reads never return null.
 */
package com.mivefen.base.model;

import android.text.TextUtils;

/**
 * Reading has a side effect: each getter may overwrite its field, so the object can change after a
 * read even though no setter was called.
 */
public class FSNewsReadNewsParams extends FSNewsBaseBean {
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
    // 新闻类型
    private String newsType = "1";
    /**
     * The category and creator fields follow the same rule: stored exactly as given, turned into
     * "" on read when null or empty.
     */
    private String frequencyCategoryId = "";//新闻分类ID
    private String frequencyCategoryName = ""; //新闻分类名称
    private String newsUserId = ""; //创建人ID
    private String newsUserName = ""; //创建人名称

    /**
     * TextUtils.isEmpty is true for null and for length zero. After setNewsId(null), this returns
     * "", and the field itself now holds "".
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

    /**
     * The field's own note points here: a null description becomes "" in the field itself, so
     * later reads skip the check.
     */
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
     * The "1" default only survives while nothing is set. After setNewsType(null) this returns "",
     * not "1".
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
}
