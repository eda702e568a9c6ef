/*
 * Holds one video column entry, which can nest further entries through its child list and carry a
 * list of NewsItemBean recommendations, so items form a tree. Every value is read and written
 * through plain accessors with no checks or side effects. Defaults matter: most String fields
 * start as empty strings and a few start as null. The type field starts at TYPE_GV and qstatus
 * starts at -1, so an unset qstatus differs from one set to zero.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.ArrayList;
import java.util.List;

public class VideoColumnItem extends FSNewsBaseBean {

    /**
     * These String fields start empty rather than null, so their getters return an empty string
     * unless a setter was passed null.
     */
    private String channelDesc = "";
    private String channelImg = "";
    private String adPic = "";
    private String adLink = "";
    private String channelContentTarget = "";
    /**
     * No initializer, so it reads 0 until set.
     */
    private int adState;
    /**
     * Starts at 0, which equals TYPE_GV below.
     */
    private int type = 0;
    /**
     * The three TYPE_ constants are the only values named for type, but setType accepts any int.
     */
    public static final int TYPE_GV = 0;
    public static final int TYPE_LONG_IMG = 1;
    public static final int TYPE_RV = 2;
    /**
     * Starts as an empty list, so getChild returns an empty list rather than null for a leaf item,
     * unless setChild was given null.
     */
    private List<VideoColumnItem> child = new ArrayList<>();
    private String shareLink = "";
    private String specialName = "";
    /**
     * Unlike specialName, this has no initializer and starts null.
     */
    private String specialId;
    private int channelContentType;
    /**
     * Starts at -1, not 0, so a fresh item can be told apart from one whose status was set to 0.
     */
    private int qstatus = -1;

    private int subpageShowType;

    public String getAdLink() {
        return adLink;
    }

    public String getAdPic() {
        return adPic;
    }

    public int getAdState() {
        return adState;
    }

    public String getChannelContent() {
        return channelContent;
    }

    public String getChannelContentTarget() {
        return channelContentTarget;
    }

    public int getChannelContentType() {
        return channelContentType;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public String getChannelMediaImg() {
        return channelMediaImg;
    }

    public String getChannelMediaName() {
        return channelMediaName;
    }

    public int getChannelRelationType() {
        return channelRelationType;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this item's children.
     */
    public List<VideoColumnItem> getChild() {
        return child;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public int getQstatus() {
        return qstatus;
    }

    public List<NewsItemBean> getRecommendList() {
        return recommendList;
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getSort() {
        return sort;
    }

    public String getSpecialId() {
        return specialId;
    }

    public String getSpecialName() {
        return specialName;
    }

    public int getStatus() {
        return status;
    }

    public int getSubpageShowType() {
        return subpageShowType;
    }

    public int getType() {
        return type;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setAdState(int adState) {
        this.adState = adState;
    }

    public void setChannelContent(String channelContent) {
        this.channelContent = channelContent;
    }

    public void setChannelContentTarget(String channelContentTarget) {
        this.channelContentTarget = channelContentTarget;
    }

    public void setChannelContentType(int channelContentType) {
        this.channelContentType = channelContentType;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public void setChannelMediaImg(String channelMediaImg) {
        this.channelMediaImg = channelMediaImg;
    }

    public void setChannelMediaName(String channelMediaName) {
        this.channelMediaName = channelMediaName;
    }

    public void setChannelRelationType(int channelRelationType) {
        this.channelRelationType = channelRelationType;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    /**
     * Replaces the list reference; the passed list is kept, not copied, so later changes to it
     * show through this item.
     */
    public void setChild(List<VideoColumnItem> child) {
        this.child = child;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQstatus(int qstatus) {
        this.qstatus = qstatus;
    }

    public void setRecommendList(List<NewsItemBean> recommendList) {
        this.recommendList = recommendList;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubpageShowType(int subpageShowType) {
        this.subpageShowType = subpageShowType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * From here to parentId, fields have no initializer, so the Strings start null and the ints
     * start at 0, unlike most Strings declared above.
     */
    private String channelTitle;

    private String channelMediaImg;
    private String channelMediaName;
    private String channelContent;
    private int status;
    private int sort;
    private int channelRelationType;
    private String parentId;

    /**
     * Starts empty, so getRecommendList returns an empty list rather than null until
     * setRecommendList replaces it.
     */
    private List<NewsItemBean> recommendList = new ArrayList<>();

    /**
     * name, createTime and id have no initializer and start null.
     */
    private String name;
    private String createTime;
    private String id;
}
