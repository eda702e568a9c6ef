/*
 * Gson-mapped shopping item shown during a live stream, holding title, description, image, type
 * code, original and current price, and other string fields. Fields filled from JSON use the keys
 * in SerializedName. LiveBuyViewHolder reads type, prices, title and image from it. getCopyBean
 * gives a detached instance whose setters can be changed without touching the source.
 */
package com.mivefen.live.model;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 购物 实体
 */
public class LiveBuyBean extends FSNewsBaseBean {

    /**
     * These constants are the values expected in linkType. They differ from the type codes that
     * LiveBuyViewHolder switches on.
     */
    public static final String LINK_TYPE_WECHAT = "1";
    /**
     * 淘宝
     */
    public static final String LINK_TYPE_TAOBAO = "2";
    /**
     * 京东
     */
    public static final String LINK_TYPE_JINGDONG = "3";

    /**
     * Fields default to "" rather than null, so getters return "" when the JSON omits a key; link,
     * linkType and tips carry no SerializedName key and stay "" unless set in code.
     */
    @SerializedName("title")
    private String title = "";  // 商品标题

    @SerializedName("tcontent")
    private String tContent = "";  // 描述

    @SerializedName("imgurl")
    private String imgUrl = "";  // 图片

    @SerializedName("type")
    private String type = "";  // 商品类型 1 口令链接 2 外链商品 3 刮刮卡外链 4 小程序

    /**
     * Prices are kept as raw strings. LiveBuyViewHolder compares prize and subPrize by string
     * equality, so "10" and "10.00" count as different prices and the struck-through original
     * stays visible.
     */
    @SerializedName("prize")
    private String prize = "";  // 原价

    @SerializedName("time")
    private String time = "";  // 时间

    @SerializedName("smallweixin")
    private String smallweixin = "";  // 小程序

    @SerializedName("subprize")
    private String subPrize = "";  // 现价

    @SerializedName("rid")
    private String rid = "";

    /**
     * 购买地址
     */
    private String link = "";

    /**
     * 链接类型，见 LINK_TYPE_*
     */
    private String linkType = "";

    /**
     * 提示内容
     */
    private String tips = "";

    /**
     * Builds a new bean and copies the twelve fields declared here through their setters. The copy
     * shares the same String references, which cannot change. Only the fields of this class are
     * copied, so anything inherited from FSNewsBaseBean keeps the new instance's defaults. Calling
     * setters on the copy leaves this bean unchanged.
     */
    public LiveBuyBean getCopyBean() {
        LiveBuyBean bean = new LiveBuyBean();
        bean.settContent(tContent);
        bean.setLink(link);
        bean.setType(type);
        bean.setLinkType(linkType);
        bean.setPrize(prize);
        bean.setSubPrize(subPrize);
        bean.setTitle(title);
        bean.setTips(tips);
        bean.setRid(rid);
        bean.setImgUrl(imgUrl);
        bean.setSmallweixin(smallweixin);
        bean.setTime(time);
        return bean;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getPrize() {
        return prize;
    }

    public String getRid() {
        return rid;
    }

    public String getSmallweixin() {
        return smallweixin;
    }

    public String getSubPrize() {
        return subPrize;
    }

    public String getTime() {
        return time;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String gettContent() {
        return tContent;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSmallweixin(String smallweixin) {
        this.smallweixin = smallweixin;
    }

    public void setSubPrize(String subPrize) {
        this.subPrize = subPrize;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void settContent(String tContent) {
        this.tContent = tContent;
    }
}
