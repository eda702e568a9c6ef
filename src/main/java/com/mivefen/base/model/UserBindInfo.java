/*
 * Describes which accounts are bound to a user: a phone string plus one UserBindAccount for each
 * of the wechat, qq, sina and appID types. Integer TYPE_ codes and TYPE_*_STR strings identify the
 * account kinds. None of the binding fields has a default, so each getter returns null when that
 * binding is absent.
 */
package com.mivefen.base.model;

import com.google.gson.annotations.SerializedName;

public class UserBindInfo extends FSNewsBaseBean {

    public static final int TYPE_PHONE = 0;
    /**
     * The int codes count up from TYPE_PHONE, for example TYPE_APPLE = 0 + 4 = 4, so changing
     * TYPE_PHONE shifts all five.
     */
    public static final int TYPE_WECHAT = TYPE_PHONE + 1;
    public static final int TYPE_QQ = TYPE_PHONE + 2;
    public static final int TYPE_SINA = TYPE_PHONE + 3;
    public static final int TYPE_APPLE = TYPE_PHONE + 4;

    /**
     * These strings equal the type values listed for UserBindAccount below; TYPE_PHONE and
     * TYPE_APPLE have no string counterpart.
     */
    public static final String TYPE_WECHAT_STR = "wechat";
    public static final String TYPE_QQ_STR = "qq";
    public static final String TYPE_SINA_STR = "sina";
    public static final String TYPE_APPID_STR = "appID";

    /**
     *
     *
     * user_id	string
     * 用户ID
     * type	string
     * 用户类型（wechat,qq,sina,appID）
     * nickname	string
     * 用户笔名
     * account_num	string
     * 用户账号（微信、QQ、或微博）
     *
     */
    public static class UserBindAccount extends FSNewsBaseBean {

        /**
         * SerializedName maps the JSON keys user_id, type, account_num and nickname to these
         * fields for Gson. The "" initializers remain when a key is absent, but an explicit JSON
         * null still sets the field to null.
         */
        @SerializedName("user_id")
        private String userId = "";

        @SerializedName("type")
        private String type = "";

        @SerializedName("account_num")
        private String accountNum = "";

        @SerializedName("nickname")
        private String nickName = "";


        public String getAccountNum() {
            return accountNum;
        }

        public String getNickName() {
            return nickName;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountNum(String accountNum) {
            this.accountNum = accountNum;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


    }

    private String phone;

    private UserBindAccount wechatAccount;

    private UserBindAccount qqAccount;

    private UserBindAccount sinaAccount;

    private UserBindAccount appIDAccount;


    public UserBindAccount getAppIDAccount() {
        return appIDAccount;
    }

    public String getPhone() {
        return phone;
    }

    public UserBindAccount getQqAccount() {
        return qqAccount;
    }

    public UserBindAccount getSinaAccount() {
        return sinaAccount;
    }

    public UserBindAccount getWechatAccount() {
        return wechatAccount;
    }

    public void setAppIDAccount(UserBindAccount appIDAccount) {
        this.appIDAccount = appIDAccount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQqAccount(UserBindAccount qqAccount) {
        this.qqAccount = qqAccount;
    }

    public void setSinaAccount(UserBindAccount sinaAccount) {
        this.sinaAccount = sinaAccount;
    }

    public void setWechatAccount(UserBindAccount wechatAccount) {
        this.wechatAccount = wechatAccount;
    }
}
