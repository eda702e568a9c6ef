/*
 * Describes one item in a live stream's goods or CJ list: titles, prices, content, type, relate
 * type, creation date, start and end times, the live id, a tip text and two image lists. Every
 * string starts as an empty string, and prices and dates are kept as text, so no parsing or range
 * checks happen here. Both image lists hold ChangShaLiveGoodsImageBean entries, whose path getter
 * turns stored paths into absolute URLs.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class ChangShaLiveGoodsAndCJItemBean extends FSNewsBaseBean {
    private String RelateType="";

    /**
     * Four fields share one declaration and each starts as "". Prices are strings, so comparing or
     * summing them needs parsing by the caller.
     */
    private String GoodsTitle="",DiscountGoodsPrice="" ,GoodsSubTitle="" ,GoodsPrice="";

    private String GoodsContent="";

    private String GoodsType="";

    private String CreateDate="";

    /**
     * Start and end are plain strings; nothing here checks their format or that the end follows
     * the start.
     */
    private String StartFullDate="";
    private String EndFullDate="";

    /**
     * Null until set, unlike the string fields; each entry resolves its own image path to an
     * absolute URL when read.
     */
    private List<ChangShaLiveGoodsImageBean> GoodsUploadFileList;

    /**
     * Links the item to a live record by id string, and is empty when unset.
     */
    private String LiveId="";

    private String Tips="";

    /**
     * A second list of the same bean type, also null by default and filled independently of
     * GoodsUploadFileList.
     */
    private List<ChangShaLiveGoodsImageBean> GoodsQRUploadFileList;

    public String getCreateDate() {
        return CreateDate;
    }

    public String getDiscountGoodsPrice() {
        return DiscountGoodsPrice;
    }

    public String getEndFullDate() {
        return EndFullDate;
    }

    public String getGoodsContent() {
        return GoodsContent;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public List<ChangShaLiveGoodsImageBean> getGoodsQRUploadFileList() {
        return GoodsQRUploadFileList;
    }

    public String getGoodsSubTitle() {
        return GoodsSubTitle;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public List<ChangShaLiveGoodsImageBean> getGoodsUploadFileList() {
        return GoodsUploadFileList;
    }

    public String getLiveId() {
        return LiveId;
    }

    public String getRelateType() {
        return RelateType;
    }

    public String getStartFullDate() {
        return StartFullDate;
    }

    public String getTips() {
        return Tips;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setDiscountGoodsPrice(String discountGoodsPrice) {
        DiscountGoodsPrice = discountGoodsPrice;
    }

    public void setEndFullDate(String endFullDate) {
        EndFullDate = endFullDate;
    }

    public void setGoodsContent(String goodsContent) {
        GoodsContent = goodsContent;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public void setGoodsQRUploadFileList(List<ChangShaLiveGoodsImageBean> goodsQRUploadFileList) {
        GoodsQRUploadFileList = goodsQRUploadFileList;
    }

    public void setGoodsSubTitle(String goodsSubTitle) {
        GoodsSubTitle = goodsSubTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        GoodsTitle = goodsTitle;
    }

    public void setGoodsType(String goodsType) {
        GoodsType = goodsType;
    }

    public void setGoodsUploadFileList(List<ChangShaLiveGoodsImageBean> goodsUploadFileList) {
        GoodsUploadFileList = goodsUploadFileList;
    }

    public void setLiveId(String liveId) {
        LiveId = liveId;
    }

    public void setRelateType(String relateType) {
        RelateType = relateType;
    }

    public void setStartFullDate(String startFullDate) {
        StartFullDate = startFullDate;
    }

    public void setTips(String tips) {
        Tips = tips;
    }
}
