/*
 * Static server addresses. securityUrl and zzbUrl copy baseUrl at class load, so later changes to
 * baseUrl do not reach them.
 */
package com.mivefen.base.config;

/**
 * 请求服务器配置
 */
public class AppConfig {
    //基本请求地址
    public static String baseUrl = "https://api.portal.example";
    //安全模块请求地址
    public static String securityUrl = AppConfig.baseUrl+"/security/";
    public static String zzbUrl = AppConfig.baseUrl+"/zzb/";
}
