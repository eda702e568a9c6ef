/*
 * Holds live messages under result, with order as a string and transit as an int beside them. Here
 * result is a list of messages, not the numeric status code it is in the envelope answers.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.LiveMessageBean;

import java.util.List;

/**
 * Live message details.
 */
public class LiveMessageDetailInfo extends FSNewsBaseBean {
    private String order;
    private int transit;
    private List<LiveMessageBean> result;

    public String getOrder() {
        return order;
    }

    public int getTransit() {
        return transit;
    }

    public List<LiveMessageBean> getResult() {
        return result;
    }
}
