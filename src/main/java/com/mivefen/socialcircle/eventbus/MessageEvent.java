package com.mivefen.socialcircle.eventbus;

/**
 * Plain event carrier; data stays null unless setData is called after construction.
 */
public class MessageEvent<T> {
    /**
     * These codes are mutable statics, not constants, so reassigning one changes what every later
     * post and check compares against.
     */
    public static int TYPE_REFRESH = 100;
    public static int TYPE_LOGIN = 1;
    public static int TYPE_LOGOUT = 2;
    public static int TYPE_REVIEW = 3;
    public static int TYPE_DELETE = 4;
    public static int TYPE_UPDATE = 5;
    public static int TYPE_CREATE = 6;
    public static int TYPE_KEYWORD = 7;
    public static int TYPE_SEARCH = 8;
    public static int TYPE_NOTIFY = 9;
    public static int TYPE_JOIN = 10;
    public static int TYPE_SHARE=11;
    public static int TYPE_TOPIC=12;
    public static int TYPE_FORWARD=13;

    private T data;
    private boolean enabled;
    private int code = 0;
    private String message;

    public MessageEvent(int code, String message) {
        // Every new event starts enabled; only setEnabled(false) turns it off.
        this.enabled = true;
        this.code = code;
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
