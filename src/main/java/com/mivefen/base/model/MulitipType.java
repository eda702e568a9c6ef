/*
 * Defines integer codes 1 through 11 for content kinds, one distinct value per field, as noted
 * beside each one.
 */
package com.mivefen.base.model;

public class MulitipType extends FSNewsBaseBean {
    /**
     * These codes are static but not final, so they are not compile-time constants: a switch
     * cannot use them as case labels, and any assignment to one changes it for every reader.
     */
    public static int photoText = 1;//图文
    public static int photos = 2;//图集

    public static int video = 3;//视频
    public static int subject = 4;//专题
    public static int outsideLink = 5;//外部链接

    /**
     * 全屏图片
     */
    public static int fullPhoto = 6;
    /**
     * 全屏视频
     */
    public static int fullVideo = 7;
    /**
     * 现在视频
     */
    public static int nowVideo = 8;
    /**
     * 回看
     */
    public static int lookBack = 9;

    /*
     * 现场直播
     */
    public static int nowlivesoucre = 10;

    /**
     * 广告类型
     */
    public static int advert = 11;


}
