/*
 * Gson-mapped live notice holding start, end and interval times as strings. None of the fields has
 * an initializer, so any key missing from the JSON leaves its getter returning null.
 */
package com.mivefen.live.model;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 直播公告
 */
public class LiveNoticeBean extends FSNewsBaseBean {

    /**
     * 直播开始时间
     */
    @SerializedName("starttime")
    private String startTime;

    /**
     * 直播结束时间
     */
    @SerializedName("endtime")
    private String endTime;

    /**
     * 间隔时间
     */
    @SerializedName("intervaltime")
    private String intervalTime;

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returned exactly as parsed. Callers must convert it to a number and handle null themselves.
     */
    public String getIntervalTime() {
        return intervalTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
