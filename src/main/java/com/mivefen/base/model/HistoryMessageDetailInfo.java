/*
 * Carries the text of one history message, read-only.
 */
package com.mivefen.base.model;

/**
 * Message details.
 */
public class HistoryMessageDetailInfo extends FSNewsBaseBean {
    private String content;

    public String getContent() {
        return content;
    }
}
