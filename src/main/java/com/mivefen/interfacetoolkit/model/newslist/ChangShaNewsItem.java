/*
 * Holds one news-list entry as Gson maps it from JSON, each key matching a capitalized field name
 * except HasSubscribed, which fills HasSubscribedSourceHost. Strings start as "" and ints as 0.
 * DocumentNewsPicList has no initialiser and stays null when it is not supplied. Every
 * *UploadFilePath getter and getDocumentNewsUrl pass the stored value through
 * NewsUrlUtils.toAbsoluteUrl, while the setters store what they are given, so a set followed by a
 * get can return a different string. exchangeNewsReadNewsParams turns the entry's id into read
 * parameters, isShowMediaFollowButton derives button visibility from SourceHostId, and
 * ChangShaNewsLiveNoColumnList builds instances of this class from live data.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import android.text.TextUtils;

import com.mivefen.interfacetoolkit.LenientIntTypeAdapter;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.comment.ChangShaReadNewsParams;
import com.mivefen.interfacetoolkit.model.resource.ChangShaNewsImageItemBean;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * describe:新闻列表单项
 */
public class ChangShaNewsItem extends ChangShaNewsItemWrap {

    /**
     * 新闻ID
     */
    private String DocumentNewsId = "";

    /**
     * 栏目ID
     */
    private String ColumnId = "";

    /**
     * 发稿抽离实时
     */
    private String FSAppLiveId = "";

    /**
     * 抽离直播的直播方向
     */
    private int LiveDirection = 0;

    /**
     * 新闻标题
     */
    private String DocumentNewsTitle = "";

    /**
     * 新闻来源
     */
    private String SourceName = "";

    /**
     * 完整日期时间
     */
    private String ShowFullDate = "";

    /**
     * 左图（缩略图）
     */
    private String TitlePic1UploadFilePath = "";

    /**
     * 中图
     */
    private String TitlePic2UploadFilePath = "";

    /**
     * 右图
     */
    private String TitlePic3UploadFilePath = "";

    /**
     * 分享图
     */
    private String SharePicUploadFilePath = "";

    /**
     * 新闻图片集
     */
    private List<ChangShaNewsImageItemBean> DocumentNewsPicList;

    /**
     * 是否显示多图
     */
    private int ShowMutiPicInClientList = 0;

    /**
     * 客户端详情页显示样式
     */
    private int ClientDetailShowType = 0;

    /**
     * 是否置顶
     */
    @JsonAdapter(LenientIntTypeAdapter.class)
    private int IsTop = 0;

    /**
     * 是否显示日期时间
     */
    private int IsShowDate = 0;

    /**
     * 是否显示来源
     */
    private int IsShowSource = 0;

    /**
     * 是否原创
     */
    private int IsOriginal = 0;

    /**
     * 视频链接
     */
    private String VideoUrl = "";

    /**
     * 是否已经收藏
     */
    private int HasFavorite = 0;

    /**
     * 是否已经点赞
     */
    private int HasAgree = 0;

    /**
     * 是否已分享
     */
    private int HasShare = 0;

    /**
     * 文章内容
     */
    private String DocumentNewsContent = "";

    /**
     * 评论条数
     */
    private int CommentCount = 0;

    /**
     * 点赞条数
     */
    private int AgreeCount = 0;

    /**
     * 分享条数
     */
    private int SharedCount = 0;

    /**
     * 收藏数
     */
    private int FavoriteCount = 0;

    /**
     * 文章简短标题
     */
    private String DocumentNewsShortTitle = "";

    /**
     * 自定义海报路径
     */
    private String CustomPosterPicUploadFilePath = "";

    /**
     * 频道ID
     */
    private String ChannelId = "";

    /**
     * 文章的地址
     */
    private String DocumentNewsUrl = "";

    /**
     * 发稿人用户名
     */
    private String ManageUserName = "";

    /**
     * 新闻摘要
     */
    private String DocumentNewsIntro = "";

    /**
     * 视频作者
     */
    private String VideoAuthor = "";

    /**
     * 点击量
     */
    private int Hit = 0;

    /**
     * 发稿方ID
     */
    private String SourceHostId = "";

    /**
     * 发稿方LOGO
     */
    private String SourceHostLogoUploadFilePath = "";

    /**
     * 发稿方封面
     */
    private String SourceHostCoverUploadFilePath = "";

    /**
     * 当前用户是否已经订阅该发稿方
     */
    @SerializedName("HasSubscribed")
    private int HasSubscribedSourceHost = 0;

    /**
     * 图片滚动的标题
     */
    private String PicSliderTitle = "";

    /**
     * 点击后可以跳转的链接
     */
    private String DirectUrl = "";

    /**
     * 本地编辑专区中使用的类型
     */
    private int TableType = 0;

    /**
     * 本地编辑专区中使用的ID
     */
    private String TableId = "";

    /**
     * 本地编辑专区中使用的背景图
     */
    private String UploadFilePath = "";

    /**
     * 本地编辑专区中使用DirectId
     */
    private String DirectId = "";

    /**
     * 飞稿卡片的Id
     */
    private String DocumentNewsFlyCardId = "";

    /**
     * 飞稿卡片排序
     */
    private int DocumentNewsFlyCardSort = 0;

    /**
     * 飞稿卡片显示样式
     */
    private int DocumentNewsFlyCardShowType = 0;

    /**
     * 换成当前新闻信息
     */
    public ChangShaReadNewsParams exchangeNewsReadNewsParams(int action) {
        // Builds a fresh ChangShaReadNewsParams from only two values: the news id read through
        // getDocumentNewsId and the caller's action as its type. No other field of this entry is
        // copied, and the action is passed on unchecked, so any int is accepted.
        ChangShaReadNewsParams changShaReadNewsParams = new ChangShaReadNewsParams();
        changShaReadNewsParams.setNewsId(this.getDocumentNewsId());
        changShaReadNewsParams.setType(action);
        return changShaReadNewsParams;
    }

    /**
     * Counter getters such as this one return the int as parsed. Neither they nor the matching
     * setters bound the value, so a negative count from JSON or from a setter comes back
     * unchanged.
     */
    public int getAgreeCount() {
        return AgreeCount;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public int getClientDetailShowType() {
        return ClientDetailShowType;
    }

    public String getColumnId() {
        return ColumnId;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    /**
     * Converts the raw poster path with NewsUrlUtils.toAbsoluteUrl on every call. The field keeps
     * the raw value, so each call converts again instead of caching.
     */
    public String getCustomPosterPicUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(CustomPosterPicUploadFilePath);
    }

    public String getDirectId() {
        return DirectId;
    }

    /**
     * Unlike getDocumentNewsUrl, this link is returned exactly as stored and does not pass through
     * NewsUrlUtils.toAbsoluteUrl.
     */
    public String getDirectUrl() {
        return DirectUrl;
    }

    public String getDocumentNewsContent() {
        return DocumentNewsContent;
    }

    public String getDocumentNewsFlyCardId() {
        return DocumentNewsFlyCardId;
    }

    public int getDocumentNewsFlyCardShowType() {
        return DocumentNewsFlyCardShowType;
    }

    public int getDocumentNewsFlyCardSort() {
        return DocumentNewsFlyCardSort;
    }

    public String getDocumentNewsId() {
        return DocumentNewsId;
    }

    public String getDocumentNewsIntro() {
        return DocumentNewsIntro;
    }

    /**
     * Returns the stored list reference itself. It is null when neither JSON nor
     * setDocumentNewsPicList supplied one, so callers must check before iterating.
     */
    public List<ChangShaNewsImageItemBean> getDocumentNewsPicList() {
        return DocumentNewsPicList;
    }

    public String getDocumentNewsShortTitle() {
        return DocumentNewsShortTitle;
    }

    public String getDocumentNewsTitle() {
        return DocumentNewsTitle;
    }

    /**
     * The article address is the only non-image field here that goes through
     * NewsUrlUtils.toAbsoluteUrl. ChangShaNewsLiveNoColumnList stores its ShareUrl in this field,
     * so a live entry's share link is converted when read here.
     */
    public String getDocumentNewsUrl() {
        return NewsUrlUtils.toAbsoluteUrl(DocumentNewsUrl);
    }

    /**
     * FSAppLiveId is declared both here and in ChangShaNewsLiveNoColumnList, but
     * exchangeChangShaNewsItem does not copy it, so entries built from live data keep "".
     */
    public String getFSAppLiveId() {
        return FSAppLiveId;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public int getHasAgree() {
        return HasAgree;
    }

    public int getHasFavorite() {
        return HasFavorite;
    }

    public int getHasShare() {
        return HasShare;
    }

    public int getHasSubscribedSourceHost() {
        return HasSubscribedSourceHost;
    }

    public int getHit() {
        return Hit;
    }

    public int getIsOriginal() {
        return IsOriginal;
    }

    public int getIsShowDate() {
        return IsShowDate;
    }

    public int getIsShowSource() {
        return IsShowSource;
    }

    public int getIsTop() {
        return IsTop;
    }

    public int getLiveDirection() {
        return LiveDirection;
    }

    public String getManageUserName() {
        return ManageUserName;
    }

    public String getPicSliderTitle() {
        return PicSliderTitle;
    }

    /**
     * ChangShaNewsLiveNoColumnList passes its own converted share picture into
     * setSharePicUploadFilePath. For such entries this getter applies toAbsoluteUrl to a value
     * that has already been through it once.
     */
    public String getSharePicUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(SharePicUploadFilePath);
    }

    public int getSharedCount() {
        return SharedCount;
    }

    public String getShowFullDate() {
        return ShowFullDate;
    }

    public int getShowMutiPicInClientList() {
        return ShowMutiPicInClientList;
    }

    public String getSourceHostCoverUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(SourceHostCoverUploadFilePath);
    }

    public String getSourceHostId() {
        return SourceHostId;
    }

    public String getSourceHostLogoUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(SourceHostLogoUploadFilePath);
    }

    public String getSourceName() {
        return SourceName;
    }

    public String getTableId() {
        return TableId;
    }

    public int getTableType() {
        return TableType;
    }

    public String getTitlePic1UploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePic1UploadFilePath);
    }

    public String getTitlePic2UploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePic2UploadFilePath);
    }

    public String getTitlePic3UploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(TitlePic3UploadFilePath);
    }

    /**
     * UploadFilePath is converted like the title pictures, while TableId, TableType and DirectId
     * beside it are returned raw.
     */
    public String getUploadFilePath() {
        return NewsUrlUtils.toAbsoluteUrl(UploadFilePath);
    }

    public String getVideoAuthor() {
        return VideoAuthor;
    }

    /**
     * Returned as stored, with no URL conversion, unlike the image paths.
     */
    public String getVideoUrl() {
        return VideoUrl;
    }

    /**
     * 判断是否显示发稿方的关注按钮
     *
     * SourceHostId 为大于0的数字时显示，否则不显示。
     */
    public boolean isShowMediaFollowButton() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank SourceHostId hides
        // the button before any parsing is tried.
        if (TextUtils.isEmpty(SourceHostId)) {
            return false;
        } else {
            try{
                // Integer.parseInt accepts only an optional sign followed by digits within int
                // range. "12" gives 12, while " 12", "1.0" or "3000000000" throw
                // NumberFormatException.
                int id = Integer.parseInt(SourceHostId);
                // Only strictly positive ids show the button: "12" returns true, while "0" and
                // "-5" return false.
                if (id > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any exception from parsing, such as NumberFormatException, becomes false, so a
                // malformed id hides the button instead of propagating an error.
                return false;
            }

        }
    }

    public void setAgreeCount(int agreeCount) {
        AgreeCount = agreeCount;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public void setClientDetailShowType(int clientDetailShowType) {
        ClientDetailShowType = clientDetailShowType;
    }

    public void setColumnId(String columnId) {
        ColumnId = columnId;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    /**
     * Stores the raw path, which getCustomPosterPicUploadFilePath converts later.
     * ChangShaNewsLiveNoColumnList calls this only when its share poster path is non-empty.
     */
    public void setCustomPosterPicUploadFilePath(String customPosterPicUploadFilePath) {
        CustomPosterPicUploadFilePath = customPosterPicUploadFilePath;
    }

    public void setDirectId(String directId) {
        DirectId = directId;
    }

    public void setDirectUrl(String directUrl) {
        DirectUrl = directUrl;
    }

    public void setDocumentNewsContent(String documentNewsContent) {
        DocumentNewsContent = documentNewsContent;
    }

    public void setDocumentNewsFlyCardId(String documentNewsFlyCardId) {
        DocumentNewsFlyCardId = documentNewsFlyCardId;
    }

    public void setDocumentNewsFlyCardShowType(int documentNewsFlyCardShowType) {
        DocumentNewsFlyCardShowType = documentNewsFlyCardShowType;
    }

    public void setDocumentNewsFlyCardSort(int documentNewsFlyCardSort) {
        DocumentNewsFlyCardSort = documentNewsFlyCardSort;
    }

    public void setDocumentNewsId(String documentNewsId) {
        DocumentNewsId = documentNewsId;
    }

    public void setDocumentNewsIntro(String documentNewsIntro) {
        DocumentNewsIntro = documentNewsIntro;
    }

    /**
     * Keeps the caller's list reference without copying it. Later changes to that list show
     * through getDocumentNewsPicList, and passing null puts the field back to null.
     */
    public void setDocumentNewsPicList(List<ChangShaNewsImageItemBean> documentNewsPicList) {
        DocumentNewsPicList = documentNewsPicList;
    }

    public void setDocumentNewsShortTitle(String documentNewsShortTitle) {
        DocumentNewsShortTitle = documentNewsShortTitle;
    }

    public void setDocumentNewsTitle(String documentNewsTitle) {
        DocumentNewsTitle = documentNewsTitle;
    }

    public void setDocumentNewsUrl(String documentNewsUrl) {
        DocumentNewsUrl = documentNewsUrl;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here. Without it the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setFSAppLiveId(String FSAppLiveId) {
        this.FSAppLiveId = FSAppLiveId;
    }

    public void setFavoriteCount(int favoriteCount) {
        FavoriteCount = favoriteCount;
    }

    public void setHasAgree(int hasAgree) {
        HasAgree = hasAgree;
    }

    public void setHasFavorite(int hasFavorite) {
        HasFavorite = hasFavorite;
    }

    public void setHasShare(int hasShare) {
        HasShare = hasShare;
    }

    /**
     * This sets the field that Gson fills from HasSubscribed, so a value set here is also what
     * serialization writes under that key.
     */
    public void setHasSubscribedSourceHost(int hasSubscribedSourceHost) {
        HasSubscribedSourceHost = hasSubscribedSourceHost;
    }

    public void setHit(int hit) {
        Hit = hit;
    }

    public void setIsOriginal(int isOriginal) {
        IsOriginal = isOriginal;
    }

    public void setIsShowDate(int isShowDate) {
        IsShowDate = isShowDate;
    }

    public void setIsShowSource(int isShowSource) {
        IsShowSource = isShowSource;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public void setLiveDirection(int liveDirection) {
        LiveDirection = liveDirection;
    }

    public void setManageUserName(String manageUserName) {
        ManageUserName = manageUserName;
    }

    public void setPicSliderTitle(String picSliderTitle) {
        PicSliderTitle = picSliderTitle;
    }

    public void setSharePicUploadFilePath(String sharePicUploadFilePath) {
        SharePicUploadFilePath = sharePicUploadFilePath;
    }

    public void setSharedCount(int sharedCount) {
        SharedCount = sharedCount;
    }

    public void setShowFullDate(String showFullDate) {
        ShowFullDate = showFullDate;
    }

    public void setShowMutiPicInClientList(int showMutiPicInClientList) {
        ShowMutiPicInClientList = showMutiPicInClientList;
    }

    public void setSourceHostCoverUploadFilePath(String sourceHostCoverUploadFilePath) {
        SourceHostCoverUploadFilePath = sourceHostCoverUploadFilePath;
    }

    /**
     * The next call to isShowMediaFollowButton uses whatever is stored here, because that method
     * parses the string again on each call instead of caching a result.
     */
    public void setSourceHostId(String sourceHostId) {
        SourceHostId = sourceHostId;
    }

    public void setSourceHostLogoUploadFilePath(String sourceHostLogoUploadFilePath) {
        SourceHostLogoUploadFilePath = sourceHostLogoUploadFilePath;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    public void setTableId(String tableId) {
        TableId = tableId;
    }

    public void setTableType(int tableType) {
        TableType = tableType;
    }

    /**
     * Stores the title picture as given. ChangShaNewsLiveNoColumnList passes in its already
     * converted TitlePic1UploadFilePath.
     */
    public void setTitlePic1UploadFilePath(String titlePic1UploadFilePath) {
        TitlePic1UploadFilePath = titlePic1UploadFilePath;
    }

    public void setTitlePic2UploadFilePath(String titlePic2UploadFilePath) {
        TitlePic2UploadFilePath = titlePic2UploadFilePath;
    }

    public void setTitlePic3UploadFilePath(String titlePic3UploadFilePath) {
        TitlePic3UploadFilePath = titlePic3UploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        UploadFilePath = uploadFilePath;
    }

    public void setVideoAuthor(String videoAuthor) {
        VideoAuthor = videoAuthor;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

}
