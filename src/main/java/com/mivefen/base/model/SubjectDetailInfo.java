package com.mivefen.base.model;

/**
 * Server answer of the SubjectDetail details: result above 0 means success.
 */
public class SubjectDetailInfo extends FSNewsBaseBean {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends FSNewsBaseBean {
    }
}
