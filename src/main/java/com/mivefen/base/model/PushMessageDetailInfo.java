package com.mivefen.base.model;

/**
 * Push message details.
 */
public class PushMessageDetailInfo extends FSNewsBaseBean {
}
