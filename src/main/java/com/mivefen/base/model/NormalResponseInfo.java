/*
 * Holds a plain answer: a message text and a status flag, both read-only and set to null or false
 * when unfilled.
 */
package com.mivefen.base.model;

/**
 * A plain server answer.
 */
public class NormalResponseInfo extends FSNewsBaseBean {
    private String message;

    public String getMessage() {
        return message;
    }

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
