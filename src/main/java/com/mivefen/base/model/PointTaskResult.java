/*
 * Bundles the points task list with the day's check-in points; operates stays null until it is
 * set, while todayIntegral is a long that starts at 0.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.PointTask;

import java.util.List;

/**
 * 积分任务数据
 */
public class PointTaskResult extends FSNewsBaseBean {

    /**
     * 任务执行情况
     */
    private List<PointTask> operates;

    /**
     * 当天签到积分
     */
    private long todayIntegral = 0;

    public List<PointTask> getOperates() {
        return operates;
    }

    public long getTodayIntegral() {
        return todayIntegral;
    }

    public void setOperates(List<PointTask> operates) {
        this.operates = operates;
    }

    public void setTodayIntegral(long todayIntegral) {
        this.todayIntegral = todayIntegral;
    }
}
