/*
 * Holds one media entry (a content Uri plus its index, status, timestamp and title) as a mutable
 * bean whose setters and getters store and return values directly.
 */
package com.mivefen.base.model;

import android.net.Uri;

/**
 * Only uri has no initializer, so getUri returns null until setUri is called, while the numeric
 * fields start at 0 and title at "".
 */
public class MediaItemInfo {

    /**
     *
     * 如果是一个本地的视频，图片，或者专辑信息
     *
     */
    private Uri uri;
    /**
     * 位置信息
     */
    private int index = 0;
    /**
     * 状态信息
     */
    private int status = 0;
    /**
     * 时间戳
     */
    private long timestamp = 0;
    /**
     * 图片或者视频标题
     */
    private String title = "";


    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
