package com.mivefen.base.model;

/**
 * Message details.
 */
public class HistoryMessageDetailInfo extends FSNewsBaseBean {
}
