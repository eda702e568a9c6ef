package com.mivefen.base.eventbus;

/**
 * EventBus message: a type constant, plus an optional code, text and keep flag.
 */
public class EventMessage {
    public static final int TYPE_EVENT = 0;
    public static final int TYPE_STICKY = 1;
    public static final int TYPE_FLAGGED = 2;
    public static final int TYPE_FLAGGED_STICKY = 3;

    private int type;
    private String eventCode;
    private String message;
    private boolean keepEvent;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, String eventCode, String message, boolean keepEvent) {
        this.type = type;
        this.eventCode = eventCode;
        this.message = message;
        this.keepEvent = keepEvent;
    }

    public int getType() {
        return type;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isKeepEvent() {
        return keepEvent;
    }
}
