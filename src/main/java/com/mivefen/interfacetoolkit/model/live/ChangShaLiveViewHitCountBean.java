/*
 * Carries two counters for a live view, total likes and total hits. Both start at 0 and are read
 * or written as plain ints with no checks.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;

public class ChangShaLiveViewHitCountBean extends FSNewsBaseBean {

    private  int AllAgreeCount=0;//点赞总数

    private int AllHitCount=0;

    public int getAllAgreeCount() {
        return AllAgreeCount;
    }

    public int getAllHitCount() {
        return AllHitCount;
    }

    public void setAllAgreeCount(int allAgreeCount) {
        AllAgreeCount = allAgreeCount;
    }

    public void setAllHitCount(int allHitCount) {
        AllHitCount = allHitCount;
    }
}
