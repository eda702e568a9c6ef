/*
 * Carries a single int point count, which reads 0 until set.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

public class TaskPoint extends FSNewsBaseBean {

    private int integral;//积分数量

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
