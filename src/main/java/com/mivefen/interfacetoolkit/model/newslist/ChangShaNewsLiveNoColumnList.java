/*
 * Holds one live stream's playback, sharing and interaction settings, which Gson reads from JSON
 * keys matching the field names. Most ints default to 0, but CanAgreeLive defaults to 1, so a
 * payload that omits it leaves it at 1. The picture path getters convert through
 * NewsUrlUtils.toAbsoluteUrl, while the link getters return the stored text.
 * exchangeChangShaNewsItem builds a new ChangShaNewsItem from the getters and prefers the share
 * title, summary and poster when they are non-empty. An instance is not itself a ChangShaNewsItem.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import android.text.TextUtils;

import com.mivefen.interfacetoolkit.NewsUrlUtils;

/**
 *
 * describe:不带栏目列表的直播
 */
public class ChangShaNewsLiveNoColumnList extends ChangShaNewsItemWrap {

    /**
     * 发稿抽离实时
     */
    private String FSAppLiveId = "";

    /**
     * 直播链接
     */
    private String LiveUrl = "";

    /**
     * 聊天室ID
     */
    private int ChatRoomId = 0;

    /**
     * 直播ID
     */
    private String LiveId = "";

    /**
     * 直播标题
     */
    private String LiveTitle = "";

    /**
     * 直播状态
     */
    private int LiveState = 0;

    /**
     * 直播管理左图（缩略图）
     */
    private String TitlePic1UploadFilePath = "";

    /**
     * 分享图
     */
    private String SharePicUploadFilePath = "";

    /**
     * 播放量
     */
    private int ViewCount = 0;

    /**
     * 总点击量
     */
    private int AllHitCount = 0;

    /**
     * 直播、点播流视频URL
     */
    private String VideoUrl = "";

    /**
     * 直播简介
     */
    private String LiveIntro = "";

    /**
     * 分享链接
     */
    private String ShareUrl = "";

    /**
     * 直播方向
     */
    private int LiveDirection = 0;

    /**
     * 是否已经点赞
     */
    private int HasAgree = 0;

    /**
     * 是否已经收藏
     */
    private int HasFavorite = 0;

    /**
     * 是否显示直播点击量
     */
    private int IsShowHitCount = 0;

    /**
     * 是否可点赞直播动态
     */
    private int CanAgreeLiveContent = 0;

    /**
     * 是否可评论直播动态
     */
    private int CanCommentLiveContent = 0;

    /**
     * 点赞数
     */
    private int AgreeCount = 0;

    /**
     * 虚拟点赞数量
     */

    private int VirtualAgreeCount = 0;

    /**
     * 是否显示点赞数
     */
    private int IsShowAgreeCount = 0;

    /**
     * 是否可点赞直播
     */
    private int CanAgreeLive = 1;

    /**
     * 渲染模式
     */
    private int RenderMode = 0;

    /**
     * 关联文件链接
     */
    private String RelevanceFileUrl = "";

    /**
     * 发稿 自定义推文海报
     */
    private String SharePosterPicUploadFilePath = "";

    /**
     * 分享简短标题
     */
    private String ShareShortTitle = "";

    /**
     * 分享摘要
     */
    private String ShareAbstract = "";

    /**
     * 换成当前直播信息对应的新闻对象
     */
    public ChangShaNewsItem exchangeChangShaNewsItem() {
        // 处理过的新闻对象
        ChangShaNewsItem changShaNewsItem = new ChangShaNewsItem();
        // The live id takes the place of the news id, so
        // ChangShaNewsItem.exchangeNewsReadNewsParams on the result sends LiveId.
        changShaNewsItem.setDocumentNewsId(this.getLiveId());
        // The live title is written first as the default. The check below must come after it so
        // that a non-empty share title can overwrite it.
        changShaNewsItem.setDocumentNewsTitle(this.getLiveTitle());
        // TextUtils.isEmpty treats null and "" alike. LiveTitle "Opening" with ShareShortTitle ""
        // keeps "Opening", while ShareShortTitle "Short" gives "Short".
        if (!TextUtils.isEmpty(this.getShareShortTitle())) {
            changShaNewsItem.setDocumentNewsTitle(this.getShareShortTitle());
        }
        // The share link, not LiveUrl or VideoUrl, becomes the document URL, and the item's
        // getDocumentNewsUrl passes it through NewsUrlUtils.toAbsoluteUrl.
        changShaNewsItem.setDocumentNewsUrl(this.getShareUrl());
        // The detail show type is fixed at 6 for every converted live record, whatever this object
        // holds.
        changShaNewsItem.setClientDetailShowType(6);

        // Same default-then-override order as the title: LiveIntro is used unless ShareAbstract is
        // non-empty.
        changShaNewsItem.setDocumentNewsIntro(this.getLiveIntro());
        if (!TextUtils.isEmpty(this.getShareAbstract())) {
            changShaNewsItem.setDocumentNewsIntro(this.getShareAbstract());
        }

        // The value copied is already the output of this class's converting getter, and the item's
        // getter converts it once more when it is read.
        changShaNewsItem.setSharePicUploadFilePath(this.getSharePicUploadFilePath());
        // The emptiness test runs on the converted poster path, not on the raw field. When the
        // test fails, the item's poster path keeps its default "".
        if (!TextUtils.isEmpty(this.getSharePosterPicUploadFilePath())) {
            changShaNewsItem.setCustomPosterPicUploadFilePath(this.getSharePosterPicUploadFilePath());
        }

        // Copies the converted thumbnail. Counts, flags, FSAppLiveId, LiveDirection and VideoUrl
        // are not transferred, so the item holds 0 or "" for them.
        changShaNewsItem.setTitlePic1UploadFilePath(this.getTitlePic1UploadFilePath());
        // A new object is returned on each call, so edits to it leave this live record unchanged.
        return changShaNewsItem;
    }

    public int getAgreeCount() {
        return AgreeCount;
    }

    public int getAllHitCount() {
        return AllHitCount;
    }

    /**
     * Defaults to 1, unlike the other permission ints here, so an absent key reads as 1.
     */
    public int getCanAgreeLive() {
        return CanAgreeLive;
    }

    public int getCanAgreeLiveContent() {
        return CanAgreeLiveContent;
    }

    public int getCanCommentLiveContent() {
        return CanCommentLiveContent;
    }

    public int getChatRoomId() {
        return ChatRoomId;
    }

    public String getFSAppLiveId() {
        return FSAppLiveId;
    }

    public int getHasAgree() {
        return HasAgree;
    }

    public int getHasFavorite() {
        return HasFavorite;
    }

    public int getIsShowAgreeCount() {
        return IsShowAgreeCount;
    }

    public int getIsShowHitCount() {
        return IsShowHitCount;
    }

    public int getLiveDirection() {
        return LiveDirection;
    }

    public String getLiveId() {
        return LiveId;
    }

    public String getLiveIntro() {
        return LiveIntro;
    }

    public int getLiveState() {
        return LiveState;
    }

    public String getLiveTitle() {
        return LiveTitle;
    }

    /**
     * Returned as stored; only the picture paths go through NewsUrlUtils.toAbsoluteUrl.
     */
    public String getLiveUrl() {
        return LiveUrl;
    }

    public String getRelevanceFileUrl() {
        return RelevanceFileUrl;
    }

    public int getRenderMode() {
        return RenderMode;
    }

    public String getShareAbstract() {
        return ShareAbstract;
    }

    public String getSharePicUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(SharePicUploadFilePath);
    }

    /**
     * Converts the raw poster path on each call. exchangeChangShaNewsItem calls it twice: once for
     * the emptiness check and once for the value.
     */
    public String getSharePosterPicUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(SharePosterPicUploadFilePath);
    }

    public String getShareShortTitle() {
        return ShareShortTitle;
    }

    /**
     * Returned raw here. It is converted only when read back through the produced item's
     * getDocumentNewsUrl.
     */
    public String getShareUrl() {
        return ShareUrl;
    }

    public String getTitlePic1UploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePic1UploadFilePath);
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public int getViewCount() {
        return ViewCount;
    }

    /**
     * Kept separate from AgreeCount; nothing in this class adds the two together.
     */
    public int getVirtualAgreeCount() {
        return VirtualAgreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        AgreeCount = agreeCount;
    }

    public void setAllHitCount(int allHitCount) {
        AllHitCount = allHitCount;
    }

    public void setCanAgreeLive(int canAgreeLive) {
        CanAgreeLive = canAgreeLive;
    }

    public void setCanAgreeLiveContent(int canAgreeLiveContent) {
        CanAgreeLiveContent = canAgreeLiveContent;
    }

    public void setCanCommentLiveContent(int canCommentLiveContent) {
        CanCommentLiveContent = canCommentLiveContent;
    }

    public void setChatRoomId(int chatRoomId) {
        ChatRoomId = chatRoomId;
    }

    /**
     * this. is needed because the parameter name matches the field exactly.
     */
    public void setFSAppLiveId(String FSAppLiveId) {
        this.FSAppLiveId = FSAppLiveId;
    }

    public void setHasAgree(int hasAgree) {
        HasAgree = hasAgree;
    }

    public void setHasFavorite(int hasFavorite) {
        HasFavorite = hasFavorite;
    }

    public void setIsShowAgreeCount(int isShowAgreeCount) {
        IsShowAgreeCount = isShowAgreeCount;
    }

    public void setIsShowHitCount(int isShowHitCount) {
        IsShowHitCount = isShowHitCount;
    }

    public void setLiveDirection(int liveDirection) {
        LiveDirection = liveDirection;
    }

    public void setLiveId(String liveId) {
        LiveId = liveId;
    }

    public void setLiveIntro(String liveIntro) {
        LiveIntro = liveIntro;
    }

    public void setLiveState(int liveState) {
        LiveState = liveState;
    }

    public void setLiveTitle(String liveTitle) {
        LiveTitle = liveTitle;
    }

    public void setLiveUrl(String liveUrl) {
        LiveUrl = liveUrl;
    }

    public void setRelevanceFileUrl(String relevanceFileUrl) {
        RelevanceFileUrl = relevanceFileUrl;
    }

    public void setRenderMode(int renderMode) {
        RenderMode = renderMode;
    }

    public void setShareAbstract(String shareAbstract) {
        ShareAbstract = shareAbstract;
    }

    public void setSharePicUploadFilePath(String sharePicUploadFilePath) {
        SharePicUploadFilePath = sharePicUploadFilePath;
    }

    public void setSharePosterPicUploadFilePath(String sharePosterPicUploadFilePath) {
        SharePosterPicUploadFilePath = sharePosterPicUploadFilePath;
    }

    public void setShareShortTitle(String shareShortTitle) {
        ShareShortTitle = shareShortTitle;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public void setTitlePic1UploadFilePath(String titlePic1UploadFilePath) {
        TitlePic1UploadFilePath = titlePic1UploadFilePath;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public void setVirtualAgreeCount(int virtualAgreeCount) {
        VirtualAgreeCount = virtualAgreeCount;
    }

}
