/*
 * Holds one news feed entry mapped from JSON, with @SerializedName renaming several keys, plus
 * interaction counts and flags that callers update in place. Several getters derive their result
 * instead of returning the raw field. getNewsExtraConfigure lazily parses the configure JSON
 * string and caches the result, and getNewsDate and getShortTitle fall back on that parsed object
 * and then on the create time or the name. getCreateTime returns updateTime once setMain(true) has
 * been called, and getNewUserName prefers comeFrom, then newUserName, then a fixed default. The
 * two exchange methods copy selected fields into FSNewsReadNewsParams and ShenCeBean, reading some
 * fields directly and so bypassing these getter rules.
 */
package com.mivefen.base.model.databean.innerbean;

import android.text.TextUtils;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.FSNewsReadNewsParams;
import com.mivefen.base.model.ShenCeBean;
import com.mivefen.base.tool.GsonUtils;
import com.mivefen.base.tool.StringUtils2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻item单项 Bean
 */
public class NewsItemBean extends FSNewsBaseBean {

    /**
     * Copied as newsId by exchangeNewsReadNewsParams and as contentId by exchangeShenCeBean.
     */
    private String id;
    /**
     * Both exchange methods pass this on as a decimal string through String.valueOf, so 3 becomes
     * "3".
     */
    private int type;

    private String frequencyCategoryId;
    private String frequencyCategoryName;
    private String frequencyId;
    /**
     * May contain HTML. getName strips it and writes the stripped text back here, so later direct
     * reads of this field see plain text only after getName has run once.
     */
    private String name;

    private String coverImage;

    private String content;

    private int pageView;
    private int visitCount;
    private int status;
    /**
     * getCreateTime replaces null with "" and stores it, but exchangeShenCeBean reads this field
     * directly and can still pass null.
     */
    private String createTime;
    /**
     * Returned by getCreateTime in place of createTime only when it is non-empty and isMain is
     * true.
     */
    private String updateTime;
    private String newUserId;
    private String newUserName;
    /**
     * When non-empty, getNewUserName returns this instead of newUserName, and that result reaches
     * both exchange methods.
     */
    private String comeFrom;
    private String newUserAvatar;
    private boolean follow;

    // 评论数量
    private long commentCount = 0;

    // 分享数量
    private long shareCount = 0;

    private int top;
    private int topType;
    private int sort;
    private List<IconListNews> iconListNews;

    private int bannerType;
    // 视频直播
    private int live;
    private long pushSort;
    private String videoUrl;
    private String liveId;
    private String liveVideoSource;
    private String moderatorName;
    private String moderatorAvatar;
    private String zhiboCid;
    private String zhiboPushUrl;
    private String zhiboPullUrl;

    // 是否是主要的item，是时 getCreateTime 优先返回 updateTime
    private boolean isMain = false;

    // 交互相关的数据
    private long starCount = 0;

    /**
     * Interaction counts start at 0 and flags at false until a setter or the mapped data sets
     * them.
     */
    private long collectionCount = 0;

    private boolean star = false;

    private boolean collection = false;

    /**
     * Starts at 10001 rather than 0, so an item that never receives a card type reports 10001.
     */
    private int cardType = 10001;

    private int collectionType;

    // 跳转链接及分享相关配置

    // 网页的url
    private String url;

    // 分享时的跳转链接或网址
    private String shareLink;

    private int news;

    private String date;

    /**
     * Nested items of this same type, read from the JSON key qFrequencyList. Its getter stores an
     * empty list on null, so items added to the returned list persist.
     */
    @SerializedName("qFrequencyList")
    private List<NewsItemBean> swiperItemBeans;

    // 评论列表
    @SerializedName("commentaryList")
    private List<CommentaryDTOListBean> commentaryList;

    private String newsDate;

    /**
     * Plain flag. No getter or exchange method here reads it.
     */
    private boolean isSelect = false;

    /**
     * Prints only configure and the parsed configure as JSON. Because it calls
     * getNewsExtraConfigure, logging an item also parses and caches newsExtraConfigure as a side
     * effect.
     */
    @Override
    public String toString() {
        return "NewsItemBean{" +
                "configure='" + configure + '\'' +
                ", newsExtraConfigure=" + GsonUtils.getInstance().toJson(getNewsExtraConfigure()) +
                '}';
    }

    /**
     * 额外的配置信息
     */
    private String configure;
    // 解析后的 configure
    private NewsExtraConfigure newsExtraConfigure;

    // 图文内容的简述，对应接口字段 abstracttxt
    @SerializedName("abstracttxt")
    private String abstractText;

    private List<AttentionResultBean> recommendationMediaList;

    private int canComment;

    /**
     * Its getter returns a new empty list on null without storing it, so elements added to that
     * list are lost.
     */
    @SerializedName("frequencyImagesList")
    private List<NewsImageItem> frequencyImagesList;

    private List<NewsImageItem> requencyImagesList;

    // 专题图片展示数据
    private List<NewsImageItem> specialTopicImagesList;

    /**
     * Read from the JSON key newuserCat.
     */
    @SerializedName("newuserCat")
    private List<CategoriesBean> newsUserCat;

    public List<CategoriesBean> getNewsUserCat() {
        return newsUserCat;
    }

    public void setNewsUserCat(List<CategoriesBean> newsUserCat) {
        this.newsUserCat = newsUserCat;
    }

    private String zhiboId;

    private String shortTitle;
    private List<NewsItemBean> recommendList;

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public long getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(long collectionCount) {
        this.collectionCount = collectionCount;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public long getStarCount() {
        return starCount;
    }

    public void setStarCount(long starCount) {
        this.starCount = starCount;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    /**
     * Starts as "", so getContentText returns null only after setContentText(null).
     */
    private String contentText = "";


    public long getPushSort() {
        return pushSort;
    }

    public void setPushSort(long pushSort) {
        this.pushSort = pushSort;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(String frequencyId) {
        this.frequencyId = frequencyId;
    }

    /**
     * Resolves in three steps: a non-empty cached newsDate, then the parsed configure's date, then
     * getCreateTime. Whatever is chosen is stored back. Example: with no cached date, no date in
     * configure, isMain true and updateTime "T", the result is "T", and it stays "T" after a later
     * setMain(false). An empty result is recomputed on the next call.
     */
    public String getNewsDate() {
        if (TextUtils.isEmpty(newsDate)) {
            // getNewsExtraConfigure never returns null, so no null check is needed before
            // getNewsDate.
            String date = getNewsExtraConfigure().getNewsDate();
            if (!TextUtils.isEmpty(date)) {
                newsDate = date;
            } else {
                newsDate = getCreateTime();
            }
        }
        return newsDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFrequencyCategoryId() {
        return frequencyCategoryId;
    }

    public void setFrequencyCategoryId(String frequencyCategoryId) {
        this.frequencyCategoryId = frequencyCategoryId;
    }

    /**
     * Stripping overwrites the field each call. An already-stripped name passes through stripHtml
     * again on later calls.
     */
    public String getName() {
        if (!TextUtils.isEmpty(name)) {

            name = StringUtils2.stripHtml(name);
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Never returns null. A null createTime is stored as "" first, and updateTime is returned only
     * when it is non-empty and isMain is set.
     */
    public String getCreateTime() {
        if (createTime == null) {
            createTime = "";
        }
        if (!TextUtils.isEmpty(updateTime) && isMain) {
            return updateTime;
        }
        return createTime;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getNewUserId() {
        return newUserId;
    }

    public void setNewUserId(String newUserId) {
        this.newUserId = newUserId;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getNewUserAvatar() {
        return newUserAvatar;
    }

    public void setNewUserAvatar(String newUserAvatar) {
        this.newUserAvatar = newUserAvatar;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveVideoSource() {
        return liveVideoSource;
    }

    public void setLiveVideoSource(String liveVideoSource) {
        this.liveVideoSource = liveVideoSource;
    }

    public String getModeratorName() {
        return moderatorName;
    }

    public void setModeratorName(String moderatorName) {
        this.moderatorName = moderatorName;
    }

    public String getModeratorAvatar() {
        return moderatorAvatar;
    }

    public void setModeratorAvatar(String moderatorAvatar) {
        this.moderatorAvatar = moderatorAvatar;
    }

    public String getZhiboCid() {
        return zhiboCid;
    }

    public void setZhiboCid(String zhiboCid) {
        this.zhiboCid = zhiboCid;
    }

    public String getZhiboPushUrl() {
        return zhiboPushUrl;
    }

    public void setZhiboPushUrl(String zhiboPushUrl) {
        this.zhiboPushUrl = zhiboPushUrl;
    }

    public String getZhiboPullUrl() {
        return zhiboPullUrl;
    }

    public void setZhiboPullUrl(String zhiboPullUrl) {
        this.zhiboPullUrl = zhiboPullUrl;
    }

    public String getFrequencyCategoryName() {
        return frequencyCategoryName;
    }

    public void setFrequencyCategoryName(String frequencyCategoryName) {
        this.frequencyCategoryName = frequencyCategoryName;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Empty strings count as missing. Example: with comeFrom "" and newUserName null the literal
     * default is returned, and with comeFrom "A" the result is "A" whatever newUserName holds.
     */
    public String getNewUserName() {
        if (!TextUtils.isEmpty(comeFrom)) {
            return comeFrom;
        } else if (TextUtils.isEmpty(newUserName)) {
            return "样例资讯站";
        } else {
            return newUserName;
        }
    }

    /**
     * Returns the stored value without the comeFrom or default fallback, so it may be null or
     * empty.
     */
    public String getNewUserNameOriginal() {
        return newUserName;
    }

    public void setNewUserName(String newUserName) {
        this.newUserName = newUserName;
    }

    public List<IconListNews> getIconListNews() {
        return iconListNews;
    }

    public void setIconListNews(List<IconListNews> iconListNews) {
        this.iconListNews = iconListNews;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getChat() {
        return chat;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    private int chat;

    public String getConfigure() {
        return configure;
    }

    public void setConfigure(String configure) {
        this.configure = configure;
    }

    /**
     * Never returns null. It returns the cached object if present, otherwise parses configure when
     * non-empty, and otherwise creates an empty NewsExtraConfigure. Even that empty object is
     * cached, so only setNewsExtraConfigure(null) makes the next call parse configure again.
     */
    public NewsExtraConfigure getNewsExtraConfigure() {
        if (newsExtraConfigure != null) {
            return newsExtraConfigure;
        }
        if (!TextUtils.isEmpty(configure)) {
            // 解析它
            newsExtraConfigure = GsonUtils.getInstance().fromJson(configure, NewsExtraConfigure.class);
        }
        if (newsExtraConfigure == null) {
            newsExtraConfigure = new NewsExtraConfigure();
        }
        return newsExtraConfigure;
    }

    public void setNewsExtraConfigure(NewsExtraConfigure newsExtraConfigure) {
        this.newsExtraConfigure = newsExtraConfigure;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    /**
     * The backing field is a String here, whereas RecommendListBean keeps images as an Object.
     */
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public List<AttentionResultBean> getRecommendationMediaList() {
        return recommendationMediaList;
    }

    public void setRecommendationMediaList(List<AttentionResultBean> recommendationMediaList) {
        this.recommendationMediaList = recommendationMediaList;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public List<NewsImageItem> getFrequencyImagesList() {
        if (frequencyImagesList == null) {
            return new ArrayList<>();
        }
        return frequencyImagesList;
    }

    public void setFrequencyImagesList(List<NewsImageItem> frequencyImagesList) {
        this.frequencyImagesList = frequencyImagesList;
    }

    public String getZhiboId() {
        return zhiboId;
    }

    public void setZhiboId(String zhiboId) {
        this.zhiboId = zhiboId;
    }

    /**
     * Unlike the image-list getters, this one stores the new empty list, so it is the same
     * instance the item holds.
     */
    public List<NewsItemBean> getSwiperItemBeans() {
        if (swiperItemBeans == null) {
            swiperItemBeans = new ArrayList<>();
        }

        return swiperItemBeans;
    }

    public void setSwiperItemBeans(List<NewsItemBean> swiperItemBeans) {
        this.swiperItemBeans = swiperItemBeans;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIntroduceContent() {
        return introduceContent;
    }

    public void setIntroduceContent(String introduceContent) {
        this.introduceContent = introduceContent;
    }

    private String introduceContent;

    private String posterImage;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public List<CommentaryDTOListBean> getCommentaryList() {
        return commentaryList;
    }

    public void setCommentaryList(List<CommentaryDTOListBean> commentaryList) {
        this.commentaryList = commentaryList;
    }

    public List<NewsImageItem> getRequencyImagesList() {
        return requencyImagesList;
    }

    public void setRequencyImagesList(List<NewsImageItem> requencyImagesList) {
        this.requencyImagesList = requencyImagesList;
    }

    /**
     * Behaves like getFrequencyImagesList: on null it returns a fresh, unstored empty list.
     */
    public List<NewsImageItem> getSpecialTopicImagesList() {
        if (specialTopicImagesList == null) {
            return new ArrayList<>();
        }

        return specialTopicImagesList;
    }

    public void setSpecialTopicImagesList(List<NewsImageItem> specialTopicImagesList) {
        this.specialTopicImagesList = specialTopicImagesList;
    }

    /**
     * A missing shortTitle is filled from the parsed configure and stored. If it is still empty,
     * the raw name field is returned, which keeps any HTML unless getName ran earlier. The return
     * value may be null when name is also null.
     */
    public String getShortTitle() {
        if (TextUtils.isEmpty(shortTitle)) {
            shortTitle = getNewsExtraConfigure().getShortTitle();
        }
        if (TextUtils.isEmpty(shortTitle)) {
            return name;
        }
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public List<NewsItemBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<NewsItemBean> recommendList) {
        this.recommendList = recommendList;
    }

    //分享额外参数
    private String sharedescription;
    private String shareImg;

    public String getSharedescription() {
        return sharedescription;
    }

    public void setSharedescription(String sharedescription) {
        this.sharedescription = sharedescription;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    private String images;


    private int ciSwitch;

    public int getCiSwitch() {
        return ciSwitch;
    }

    public void setCiSwitch(int ciSwitch) {
        this.ciSwitch = ciSwitch;
    }

    public int getVisitShow() {
        return visitShow;
    }

    public void setVisitShow(int visitShow) {
        this.visitShow = visitShow;
    }

    private int visitShow;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * 生成 FSNewsReadNewsParams
     */
    public FSNewsReadNewsParams exchangeNewsReadNewsParams() {
        // Builds a new params object on each call. The name is the raw field rather than getName,
        // while the user name goes through getNewUserName and so gets its fallbacks.
        FSNewsReadNewsParams params = new FSNewsReadNewsParams();
        params.setNewsId(this.id);
        params.setName(this.name);
        params.setShareLink(this.shareLink);
        params.setNewsType(String.valueOf(this.type));
        params.setFrequencyCategoryId(this.frequencyCategoryId);
        params.setFrequencyCategoryName(this.frequencyCategoryName);
        params.setNewsUserId(this.newUserId);
        params.setNewsUserName(getNewUserName());
        params.setShareDescription(sharedescription);
        params.setShareImg(shareImg);
        return params;
    }

    /**
     * publishTime comes from the raw createTime field, not getCreateTime, so it ignores isMain and
     * updateTime and may be null. contentSource uses the getNewUserName fallback chain, and
     * authorName comes from moderatorName.
     */
    public ShenCeBean exchangeShenCeBean() {
        ShenCeBean bean = new ShenCeBean();
        bean.setContentId(this.id);
        bean.setContentName(this.name);
        bean.setPublishTime(this.createTime);
        bean.setContentShowType(String.valueOf(this.type));
        bean.setChannelId(this.frequencyCategoryId);
        bean.setChannelName(this.frequencyCategoryName);
        bean.setContentSource(getNewUserName());
        bean.setAuthorName(this.moderatorName);
        return bean;
    }
}
