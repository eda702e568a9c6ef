/*
 * Describes one gift: an id, name, image, point cost, creation time, state and description. Every
 * field starts at 0 or an empty string, so getters return non-null values unless a setter is given
 * null. The fields are capitalised, so each setter assigns to them without this., because the
 * parameter names differ in case.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

public class ChangShaLiveGift extends FSNewsBaseBean {
    private int ChatRoomGiftSettingId = 0;//礼物的id
    private String  GiftName = "";//礼物名称
    private String  GiftImg ="";//礼物的图片
    /**
     * Point count as an int with no lower bound; the setter stores negatives as given.
     */
    private int  Integral = 0;//积分数量
    private String CreateDate = "";//创建时间
    private String State= "";//状态
    private String Describe= "";//介绍

    public int getChatRoomGiftSettingId() {
        return ChatRoomGiftSettingId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getDescribe() {
        return Describe;
    }

    public String getGiftImg() {
        return GiftImg;
    }

    public String getGiftName() {
        return GiftName;
    }

    public int getIntegral() {
        return Integral;
    }

    public String getState() {
        return State;
    }

    public void setChatRoomGiftSettingId(int chatRoomGiftSettingId) {
        ChatRoomGiftSettingId = chatRoomGiftSettingId;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public void setGiftImg(String giftImg) {
        GiftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public void setState(String state) {
        State = state;
    }
}
