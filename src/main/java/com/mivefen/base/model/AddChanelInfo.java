/*
 * Holds the outcome of a follow or subscribe request as read-only fields. With no setters, status
 * stays false and message stays null unless they are filled by reflection.
 */
package com.mivefen.base.model;

/**
 * Result of a follow or subscribe request: the state now held and the server's message.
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
