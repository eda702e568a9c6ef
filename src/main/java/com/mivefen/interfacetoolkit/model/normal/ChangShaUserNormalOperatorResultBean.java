/*
 * Holds the result of a user action on a news item: the like count, whether the user has liked it,
 * and the share count. These are read from the JSON keys agree_count, user_agree and shared_count
 * through Gson annotations, on top of the fields inherited from ChangShaNewsItemResultBean.
 */
package com.mivefen.interfacetoolkit.model.normal;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户操作结果实体类
 */
public class ChangShaUserNormalOperatorResultBean extends ChangShaNewsItemResultBean {

    /**
     * 点赞数
     */
    @SerializedName("agree_count")
    private int agreeCount = 0;
    /**
     * 用户是否已点赞
     */
    @SerializedName("user_agree")
    private String userAgree = "0";
    /**
     * 分享数
     */
    @SerializedName("shared_count")
    private int sharedCount = 0;

    public int getAgreeCount() {
        return agreeCount;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    /**
     * The like flag is kept as a string that defaults to "0", not as a boolean.
     */
    public String getUserAgree() {
        return userAgree;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public void setUserAgree(String userAgree) {
        this.userAgree = userAgree;
    }

}
