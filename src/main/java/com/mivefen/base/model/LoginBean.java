/*
 * Carries the user details used at login as a plain mutable bean: each field is a String that
 * starts as an empty string, with one setter that stores the argument unchanged and one getter
 * that returns it.
 */
package com.mivefen.base.model;

/**
 * 登录时返回的用户详情对象
 *
 */
public class LoginBean extends FSNewsBaseBean {

    /**
     * 用户名
     */
    private String userName = "";

    /**
     * 用户名称
     */
    private String nickName = "";

    /**
     * 头像图片链接地址
     */
    private String avatar = "";
    /**
     * Like the fields above, these default to "", so a getter returns an empty string rather than
     * null until a setter stores null explicitly.
     */
    private String source = "";
    private String password = "";
    private String mobileCode = "";
    private String loginType = "";
    private String unionId = "";

    /**
     * sign and time are plain Strings with no parsing or format check; whatever text is set is
     * returned as is.
     */
    private String sign = "";
    private String time = "";

    public void setUserName(String username) {
        userName = username;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The argument named username is stored in nickName; userName is left untouched, and only
     * setUserName changes it.
     */
    public void setNickName(String username) {
        nickName = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }


    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
