/*
 * A generic answer envelope in which subclasses fix T to their payload type. getData returns the
 * payload without looking at result, so callers test result themselves.
 */
package com.mivefen.base.model;

/**
 * Server answer: result above 0 means success, msg is the server text, data the payload.
 */
public class FSNewsResultBaseBean<T> extends FSNewsBaseBean {
    private int result;
    private String msg;
    private T data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
