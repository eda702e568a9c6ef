package com.mivefen.base.model;

/**
 * Result of adding a channel.
 */
public class AddChanelInfo extends FSNewsBaseBean {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
