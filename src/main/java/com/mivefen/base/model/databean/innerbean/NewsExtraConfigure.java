/*
 * Carries per-news display options: mostly int switches plus a few Strings for a date, a short
 * title and video block settings. The class only stores values and attaches no meaning to any
 * number, so interpretation happens in callers. Every int field reads 0 and every String reads
 * null when absent, and the setters accept any value without checks.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

//新闻的额外配置
public class NewsExtraConfigure extends FSNewsBaseBean {

    /**
     * These switches are stored as ints, not booleans, so callers compare numbers; an unset field
     * reads 0.
     */
    private int hideDate;//隐藏日期
    private int hideMediaName;//隐藏媒体名称
    private int isAd;//是否广告
    private int isOri;//是否原创
    /** 是否置顶*/
    private int isTop;
    /**
     * Kept as the raw String; nothing here parses or formats it.
     */
    private String newsDate;//时间
    /**
     * One String despite the plural name; this class performs no splitting.
     */
    private String quickToSpeakStrings;
    private String shortTitle;//简短标题
    /**
     * These int settings are passed through unchanged, each reading 0 when unset.
     */
    private int specialButton;
    private int specialFloatNav;
    private int specialHideItemTitle;
    private int specialLead;
    private int videoNewsType;
    private int videoPlayMode;
    /**
     * Both block Strings stay null unless set, so callers must check before use.
     */
    private String videoPlayModeBlock;
    private String videoPlayModeBlockTitle;

    public int getHideDate() {
        return hideDate;
    }

    public int getHideMediaName() {
        return hideMediaName;
    }

    public int getIsAd() {
        return isAd;
    }

    public int getIsOri() {
        return isOri;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getQuickToSpeakStrings() {
        return quickToSpeakStrings;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public int getSpecialButton() {
        return specialButton;
    }

    public int getSpecialFloatNav() {
        return specialFloatNav;
    }

    public int getSpecialHideItemTitle() {
        return specialHideItemTitle;
    }

    public int getSpecialLead() {
        return specialLead;
    }

    public int getVideoNewsType() {
        return videoNewsType;
    }

    public int getVideoPlayMode() {
        return videoPlayMode;
    }

    public String getVideoPlayModeBlock() {
        return videoPlayModeBlock;
    }

    public String getVideoPlayModeBlockTitle() {
        return videoPlayModeBlockTitle;
    }

    public void setHideDate(int hideDate) {
        this.hideDate = hideDate;
    }

    public void setHideMediaName(int hideMediaName) {
        this.hideMediaName = hideMediaName;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public void setIsOri(int isOri) {
        this.isOri = isOri;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public void setQuickToSpeakStrings(String quickToSpeakStrings) {
        this.quickToSpeakStrings = quickToSpeakStrings;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSpecialButton(int specialButton) {
        this.specialButton = specialButton;
    }

    public void setSpecialFloatNav(int specialFloatNav) {
        this.specialFloatNav = specialFloatNav;
    }

    public void setSpecialHideItemTitle(int specialHideItemTitle) {
        this.specialHideItemTitle = specialHideItemTitle;
    }

    public void setSpecialLead(int specialLead) {
        this.specialLead = specialLead;
    }

    public void setVideoNewsType(int videoNewsType) {
        this.videoNewsType = videoNewsType;
    }

    public void setVideoPlayMode(int videoPlayMode) {
        this.videoPlayMode = videoPlayMode;
    }

    public void setVideoPlayModeBlock(String videoPlayModeBlock) {
        this.videoPlayModeBlock = videoPlayModeBlock;
    }

    public void setVideoPlayModeBlockTitle(String videoPlayModeBlockTitle) {
        this.videoPlayModeBlockTitle = videoPlayModeBlockTitle;
    }
}
