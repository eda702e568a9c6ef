/*
 * Shared mutable cookie values, read by AddCookiesInterceptor per request.
 */
package com.mivefen.base.network;

/**
 * 登录的Cookie数据
 */
public class SessionCookies {
    public static String rememberMe = "";
    public static String jsessionId = "";

    public static String zimeiUser = "";

}
