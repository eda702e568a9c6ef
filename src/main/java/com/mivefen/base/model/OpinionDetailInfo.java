package com.mivefen.base.model;

/**
 * Feedback details.
 */
public class OpinionDetailInfo extends FSNewsBaseBean {
}
