/*
 * Mutable holder that gathers a talk's circle, category, title, flags, body, media list, mentioned
 * user ids and tags in one object, with no logic beyond getters and setters.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

/**
 * A talk being written: circle, category, text, pictures, mentioned users and topics.
 */
public class CircleTalkDraftBean extends FSNewsBaseBean {
    private String circleId;
    private String categoryId;
    private String title;
    /**
     * reviewEnable and type are plain int codes whose values this class does not define; both
     * start at 0.
     */
    private int reviewEnable;
    private int type;
    private CirTalkDetail talkDetail;
    /**
     * The three lists start null, not empty, so callers must check before iterating over them or
     * adding to them.
     */
    private List<CirTalkAudiovisual> talkAudiovisual;
    /**
     * Mentioned users are kept as id strings only, while pictures and videos keep full
     * CirTalkAudiovisual entries with url and size.
     */
    private List<String> mentionUserId;
    private List<CirTag> tags;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReviewEnable() {
        return reviewEnable;
    }

    public void setReviewEnable(int reviewEnable) {
        this.reviewEnable = reviewEnable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CirTalkDetail getTalkDetail() {
        return talkDetail;
    }

    public void setTalkDetail(CirTalkDetail talkDetail) {
        this.talkDetail = talkDetail;
    }

    public List<CirTalkAudiovisual> getTalkAudiovisual() {
        return talkAudiovisual;
    }

    public void setTalkAudiovisual(List<CirTalkAudiovisual> talkAudiovisual) {
        this.talkAudiovisual = talkAudiovisual;
    }

    public List<String> getMentionUserId() {
        return mentionUserId;
    }

    public void setMentionUserId(List<String> mentionUserId) {
        this.mentionUserId = mentionUserId;
    }

    public List<CirTag> getTags() {
        return tags;
    }

    public void setTags(List<CirTag> tags) {
        this.tags = tags;
    }
}
