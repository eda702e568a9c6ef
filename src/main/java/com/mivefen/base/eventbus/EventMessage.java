/*
 * Message posted on EventBus: subscribers switch on the int type, then read the code, text, flags
 * and optional extras. The constants form groups of alias names that share one value; the values 0
 * to 3 also serve as the interaction kinds EventPoster uses, and 100 and up name app-wide
 * happenings. Because aliases share a value, a subscriber that matches one name also receives
 * posts made under any other name in the same group.
 */
package com.mivefen.base.eventbus;

import java.util.Map;

/**
 * EventBus message: a type constant, plus an optional code, text and keep flag.
 */
public class EventMessage {
    // The types EventPoster posts (event code = news id, message = sender id, keep flag = added):
    // postEvent carries collects, postStickyEvent comments, postFlaggedEvent likes and
    // postFlaggedStickyEvent shares; the listeners below take the value of the post they hear.
    public static final int TYPE_EVENT = 0;
    public static final int TYPE_STICKY = 1;
    public static final int TYPE_FLAGGED = 2;
    public static final int TYPE_FLAGGED_STICKY = 3;

    // What happened. Callers spell the same event several ways; each spelling has the value of
    // its event, so posters and subscribers meet.
    public static final int TYPE_LOGIN = 100;
    /**
     * The login group also covers account-changed and user-state names; all of them equal 100.
     */
    public static final int TYPE_LOGIN_SUCCESS = TYPE_LOGIN;
    public static final int TYPE_LOGIN_CHANGED = TYPE_LOGIN;
    public static final int TYPE_LOGIN_REFRESH = TYPE_LOGIN;
    public static final int LOGIN_CHANGED = TYPE_LOGIN;
    public static final int LOGIN_STATE_CHANGED = TYPE_LOGIN;
    public static final int LOGIN_EVENT_CODE = TYPE_LOGIN;
    public static final int CODE_ACCOUNT_CHANGED = TYPE_LOGIN;
    public static final int TYPE_USER_STATE = TYPE_LOGIN;

    /**
     * Logout has its own value, separate from the login group.
     */
    public static final int TYPE_LOGOUT = 101;

    /**
     * Profile, avatar and person updates all share 102 with user-info updates.
     */
    public static final int TYPE_USER_INFO_UPDATED = 102;
    public static final int USER_INFO_CHANGED = TYPE_USER_INFO_UPDATED;
    public static final int USER_CHANGED = TYPE_USER_INFO_UPDATED;
    public static final int CODE_PROFILE_CHANGED = TYPE_USER_INFO_UPDATED;
    public static final int TYPE_PROFILE_UPDATED = TYPE_USER_INFO_UPDATED;
    public static final int TYPE_AVATAR_UPDATED = TYPE_USER_INFO_UPDATED;
    public static final int AVATAR_CHANGED = TYPE_USER_INFO_UPDATED;
    public static final int TYPE_PERSON_UPDATE = TYPE_USER_INFO_UPDATED;
    public static final int TYPE_PERSON_REFRESH = TYPE_USER_INFO_UPDATED;

    /**
     * Follow and attention changes share 103.
     */
    public static final int TYPE_ATTENTION = 103;
    public static final int TYPE_ATTENTION_CHANGED = TYPE_ATTENTION;
    public static final int ATTENTION_EVENT = TYPE_ATTENTION;
    public static final int TYPE_FOLLOW_CHANGED = TYPE_ATTENTION;

    /**
     * Plain, status and nearby refreshes all share 104, and DEFAULT_TYPE has this value too.
     */
    public static final int TYPE_REFRESH = 104;
    public static final int REFRESH = TYPE_REFRESH;
    public static final int REFRESH_TYPE = TYPE_REFRESH;
    public static final int DEFAULT_TYPE = TYPE_REFRESH;
    public static final int TYPE_REFRESH_STATUS = TYPE_REFRESH;
    public static final int TYPE_NEARBY_REFRESH = TYPE_REFRESH;

    /**
     * Shares the value 1 with TYPE_STICKY and TYPE_COMMENT, so comment posts and comment-list
     * refreshes arrive as the same type.
     */
    public static final int TYPE_REFRESH_COMMENTS = TYPE_STICKY;
    public static final int REFRESH_COMMENT_LIST = TYPE_REFRESH_COMMENTS;

    /**
     * Talk deletion and generic deletion share 106; talk refresh and topic refresh have 107 and
     * 108 of their own.
     */
    public static final int TYPE_DELETE = 106;
    public static final int DELETE_TALK = TYPE_DELETE;
    public static final int TYPE_REFRESH_TALK = 107;
    public static final int TYPE_TOPIC_REFRESH = 108;

    public static final int TYPE_RELOAD = 109;
    public static final int CODE_RELOAD = TYPE_RELOAD;

    public static final int TYPE_CHANNEL = 110;
    public static final int TYPE_CHANNEL_CHANGED = TYPE_CHANNEL;

    /** The bound phone or accounts changed. */
    public static final int TYPE_BIND_INFO_CHANGED = 111;
    public static final int CODE_REFRESH_BIND_INFO = TYPE_BIND_INFO_CHANGED;

    /**
     * Interaction names map onto the four EventPoster kinds: agree to flagged (2), comment to
     * sticky (1), favorite to event (0), share to flagged sticky (3).
     */
    public static final int TYPE_AGREE = TYPE_FLAGGED;
    public static final int EVENT_AGREE = TYPE_AGREE;
    public static final int TYPE_COMMENT = TYPE_STICKY;
    public static final int EVENT_COMMENT = TYPE_COMMENT;
    public static final int TYPE_FAVORITE = TYPE_EVENT;
    public static final int EVENT_FAVORITE = TYPE_FAVORITE;
    public static final int TYPE_SHARE = TYPE_FLAGGED_STICKY;
    public static final int EVENT_SHARE = TYPE_SHARE;

    /**
     * Only type is fixed at construction. eventCode, success, refresh, data and params can be set
     * later; message and keepEvent can be set only through the four-argument constructor.
     */
    private int type;
    private String eventCode;
    private String message;
    private boolean keepEvent;
    private boolean success;
    private boolean refresh;
    /**
     * Untyped payload; subscribers must cast it to whatever the poster stored.
     */
    private Object data;
    /**
     * Optional extras; null unless setParams was called.
     */
    private Map<String, Object> params;

    /**
     * Leaves the code and message null and every flag false.
     */
    public EventMessage(int type) {
        this.type = type;
    }

    /**
     * Fills the fields that getNewsId, getSenderId and isAdd later read back.
     */
    public EventMessage(int type, String eventCode, String message, boolean keepEvent) {
        this.type = type;
        this.eventCode = eventCode;
        this.message = message;
        this.keepEvent = keepEvent;
    }

    public int getType() {
        return type;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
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

    /** The type, under the name some subscribers read it by. */
    public int getCode() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    private String sourceTag;

    /** The news an EventPoster event is about, who posted it, and whether it adds or removes. */
    public String getNewsId() {
        // Reads the same field as getEventCode, so setEventCode also changes the news id.
        return eventCode;
    }

    public String getSenderId() {
        // Same field as getMessage.
        return message;
    }

    public boolean isAdd() {
        // Same field as isKeepEvent.
        return keepEvent;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
