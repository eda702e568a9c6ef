/*
 * An answer envelope whose payload is a NormalResponseInfo. Success is read from result, while the
 * inner status and message come from the payload. data is null when no payload was filled.
 */
package com.mivefen.base.model;

/**
 * Server answer whose payload is a plain message.
 */
public class OnlyInfo extends FSNewsBaseBean {
    private int result;
    private String msg;
    private NormalResponseInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public NormalResponseInfo getData() {
        return data;
    }
}
