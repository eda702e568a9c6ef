/*
 * String constants for task kinds, repeat periods and their display text, with no methods.
 * Lowercase codes such as sendtalk or everyweek sit beside Chinese text: ONCE_ONLY and the *_LABEL
 * constants hold display text rather than codes.
 */
package com.mivefen.base.common;

public class TaskType {
    public static final String INVITE = "invite";
    public static final String INVITED = "invited";
    public static final String READ = "read";
    public static final String SHARE = "share";
    public static final String STAR = "star";
    public static final String COLLECT = "collect";
    public static final String COMMENT = "comment";
    public static final String FOLLOW = "follow";


    /**
     * ONCE_ONLY holds display text meaning once only, while ONLY below holds the code only.
     */
    public static final String ONCE_ONLY = "仅一次";
    public static final String LOGIN = "login";
    public static final String SEND_TALK = "sendtalk";
    public static final String READ_TALK = "readtalk";
    public static final String LIKE_TALK = "liketalk";
    public static final String COLLECT_TALK = "collecttalk";
    public static final String REVIEW_TALK = "reviewtalk";
    public static final String SHARE_TALK = "sharetalk";
    public static final String SHARE_CIRCLE = "sharecircle";
    public static final String JOIN_CIRCLE = "joincircle";

    //---time----

    //一次
    public static final String ONLY = "only";
    //每小时
    public static final String EVERY_HOUR = "everyhour";
    //每天
    public static final String EVERY_DAY = "everyday";
    //每周
    public static final String EVERY_WEEK = "everyweek";
    //每月
    public static final String EVERY_MONTH = "everymonth";


    /**
     * These labels have names that parallel EVERY_HOUR through EVERY_MONTH, but nothing in this
     * class links each pair.
     */
    public static final String HOUR_LABEL = "每小时";
    public static final String DAY_LABEL = "每天";
    public static final String WEEK_LABEL = "每周";
    public static final String MONTH_LABEL = "每月";

}
