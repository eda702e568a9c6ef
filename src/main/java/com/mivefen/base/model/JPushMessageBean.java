/*
 * Holds one push message: ids, platform, title, content, a url, an extras string and two further
 * ids. Every field starts as an empty string. The accessors store and return values unchanged, so
 * a null passed to a setter is later returned as null. The extras value is kept as one raw string
 * and is not parsed here.
 */
package com.mivefen.base.model;

public class JPushMessageBean extends FSNewsBaseBean {

    /**
     * The "" defaults mean a message built without any setter reads empty strings rather than
     * null.
     */
    private String msgId = "";
    // 推送平台
    private String platform = "";
    // 应用前台标题
    private String title = "";
    // 应用前台消息体
    private String content = "";
    // 新闻实体ID
    private String newsId = "";
    // 在 app 前台展示的 url 连接
    private String url = "";
    // 推送附加字段
    private String extras = "";
    // 业务ID
    private String talkId = "";

    private String circleId = "";

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the raw extras text; any structure inside it is left for the caller to decode.
     */
    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }
}
