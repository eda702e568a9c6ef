/*
 * Wraps codes, messages and optional payloads in MessageEvent objects and posts them on the
 * default greenrobot EventBus. Most public methods delegate to sendEvent or postEvent, which both
 * build an event from a code and a string and post it. postTalkReview and postNewsShare instead
 * put an id from the payload in the message and attach the whole object as data. Follow and
 * unfollow methods reuse the keyword, search, topic and forward codes, so subscribers receive
 * those alongside the ordinary keyword, search, topic and forward posts.
 */
package com.mivefen.socialcircle.eventbus;

import com.mivefen.base.model.FSNewsShareParams;
import com.mivefen.socialcircle.dto.CirTalkReview;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    public static void postEvent(int code, String message) {
        MessageEvent<String> event = new MessageEvent<>(code, message);
        EventBus.getDefault().post(event);
    }

    public static void postEventWithData(int code, String message, String data) {
        MessageEvent<String> event = new MessageEvent<>(code, message);
        event.setData(data);
        EventBus.getDefault().post(event);
    }
    /**
     * 发送事件并广播
     */
    public static void postNotice(int code, String message) {
        MessageEvent<String> event = new MessageEvent<>(code, message);
        EventBus.getDefault().post(event);
    }
    /**
     * 发送评论事件
     */
    public static void postTalkReview(CirTalkReview message) {
        // The talk id becomes the message and the review object rides along as data; a null review
        // throws here before anything is posted.
        MessageEvent<CirTalkReview> event = new MessageEvent<>(MessageEvent.TYPE_REVIEW, message.getTalkId());
        event.setData(message);
        EventBus.getDefault().post(event);
    }

    /**
     * 发送事件，包括：刷新、关键字、话题等
     */
    private static void sendEvent(int code, String message) {
        MessageEvent<String> event = new MessageEvent<>(code, message);
        EventBus.getDefault().post(event);
    }

    private static void dispatchEvent(int code, String message) {
        MessageEvent<String> event = new MessageEvent<>(code, message);
        EventBus.getDefault().post(event);
    }

    public static void postStatus(int code, String message) {
        MessageEvent<String> event = new MessageEvent<>(code, message);
        EventBus.getDefault().post(event);
    }

    public static void postNonSticky(int code, String message) {
        MessageEvent<String> event = new MessageEvent<>(code, message);
        // The constructor always starts with enabled true, so this is the only post path that
        // delivers an event with the flag cleared.
        event.setEnabled(false);
        EventBus.getDefault().post(event);
    }

    public static void postNewsShare(FSNewsShareParams params) {
        // Same pattern as postTalkReview: the news id is the message, and the full params object
        // is the data under TYPE_SHARE (11).
        MessageEvent<FSNewsShareParams> event = new MessageEvent<>(MessageEvent.TYPE_SHARE, params.getNewsId());
        event.setData(params);
        EventBus.getDefault().post(event);
    }

    /**
     * 这是一个空消息
     */
    public static void postEmpty() {
        // Posts TYPE_REFRESH (100) with an empty string message, so subscribers get a non-null
        // message and null data.
        sendEvent(MessageEvent.TYPE_REFRESH, "");
    }

    /**
     * 发送关键字Message
     */
    public static void postKeyword(String keyword) {
        sendEvent(MessageEvent.TYPE_KEYWORD, keyword);
    }

    /**
     * 发送话题Message
     */
    public static void postTopic(String data) {
        sendEvent(MessageEvent.TYPE_TOPIC, data);
    }

    public static void postSearch(String data) {
        sendEvent(MessageEvent.TYPE_SEARCH, data);
    }

    public static void postForward(String url) {
        sendEvent(MessageEvent.TYPE_FORWARD, url);
    }
    public static void post(int code, String message) {
        // The two post overloads only forward; overload choice depends on the argument type,
        // String pair or CirTalkReview.
        postEvent(code, message);
    }

    public static void post(CirTalkReview review) {
        postTalkReview(review);
    }

    public static void postRefresh() {
        postEmpty();
    }

    /**
     * A user was followed; the message is the user id.
     */
    public static void postKeywordA(String userId) {
        // Follow reuses TYPE_KEYWORD (7), the same code postKeyword sends, so a subscriber
        // matching 7 receives both keywords and followed user ids.
        sendEvent(MessageEvent.TYPE_KEYWORD, userId);
    }

    /**
     * A user was unfollowed; the message is the user id.
     */
    public static void postKeywordC(String userId) {
        // Unfollow reuses TYPE_SEARCH (8), shared with postSearch.
        sendEvent(MessageEvent.TYPE_SEARCH, userId);
    }

    public static void postFollowEvent(String userId) {
        postKeywordA(userId);
    }

    public static void postUnfollowEvent(String userId) {
        postKeywordC(userId);
    }

    public static void postFollowTag(String tagId) {
        // Tag follow reuses TYPE_TOPIC (12) as postTopic does, and tag unfollow below reuses
        // TYPE_FORWARD (13) as postForward does.
        sendEvent(MessageEvent.TYPE_TOPIC, tagId);
    }

    public static void postUnfollowTag(String tagId) {
        sendEvent(MessageEvent.TYPE_FORWARD, tagId);
    }
}
