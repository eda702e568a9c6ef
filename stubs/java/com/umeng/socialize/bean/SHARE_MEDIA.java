// Stand-in for Umeng share (not served): the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Five platforms only; Umeng's enum lists many more.
     */
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
