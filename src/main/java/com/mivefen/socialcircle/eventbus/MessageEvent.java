/*
 * Carries one bus event: an int code, a string message, an optional typed payload and an enabled
 * flag that starts true. The codes are static ints without final, and each alias copies its base
 * value once at class initialisation, so reassigning a base code at runtime would not change its
 * aliases.
 */
package com.mivefen.socialcircle.eventbus;

public class MessageEvent<T> {
    /**
     * TYPE_REFRESH is 100, outside the 1 to 15 range of the other base codes.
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

    // Other names the circle code uses for the codes above.
    // Talk liked / unliked / collected / uncollected, message: the talk id.
    public static int TYPE_LIKE = TYPE_LOGIN;
    public static int TYPE_CANCEL_LIKE = TYPE_LOGOUT;
    public static int TYPE_COLLECT = TYPE_NOTIFY;
    public static int TYPE_CANCEL_COLLECT = TYPE_JOIN;
    /**
     * The login and logout names hold 1 and 2, the same values as like and cancel-like, so a
     * subscriber testing code 1 sees both a talk like and a login.
     */
    public static int OnLoginEvent = TYPE_LOGIN;
    public static int OnLogoutEvent = TYPE_LOGOUT;
    // A user followed / unfollowed, message: the user id.
    public static int OnKeywordEvent = TYPE_KEYWORD;
    public static int SearchEvent = TYPE_SEARCH;
    /**
     * FOLLOW_USER and USER_FOLLOWED both equal OnKeywordEvent (7), and the two unfollow names
     * below equal SearchEvent (8).
     */
    public static int FOLLOW_USER = TYPE_KEYWORD;
    public static int USER_FOLLOWED = TYPE_KEYWORD;
    public static int UNFOLLOW_USER = TYPE_SEARCH;
    public static int USER_UNFOLLOWED = TYPE_SEARCH;
    public static int OnCircleWordRefreshEvent = TYPE_REFRESH;
    public static int ADD_REVIEW = TYPE_REVIEW;
    public static int SHARE_TALK = TYPE_SHARE;
    // A comment liked / unliked, message: the comment id.
    public static int TYPE_LOGIN_BEFORE = 14;
    public static int REVIEW_LIKED = TYPE_LOGIN_BEFORE;
    public static int TYPE_LIKE_REVIEW = TYPE_LOGIN_BEFORE;
    public static int TYPE_REVIEW_LIKE = TYPE_LOGIN_BEFORE;
    public static int TYPE_LOGOUT_BEFORE = 15;
    public static int REVIEW_UNLIKED = TYPE_LOGOUT_BEFORE;
    public static int TYPE_CANCEL_LIKE_REVIEW = TYPE_LOGOUT_BEFORE;
    public static int TYPE_REVIEW_UNLIKE = TYPE_LOGOUT_BEFORE;

    /**
     * Stays null unless setData is called, so every event posted with only a code and a string has
     * null data.
     */
    private T data;
    private boolean enabled;
    /**
     * The initial 0 is always overwritten, because the only constructor assigns the code.
     */
    private int code = 0;
    private String message;

    public MessageEvent(int code, String message) {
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
