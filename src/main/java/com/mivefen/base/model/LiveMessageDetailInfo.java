package com.mivefen.base.model;

/**
 * Live message details.
 */
public class LiveMessageDetailInfo extends FSNewsBaseBean {
}
