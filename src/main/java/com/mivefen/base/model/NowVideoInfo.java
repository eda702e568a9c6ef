package com.mivefen.base.model;

/**
 * Current video.
 */
public class NowVideoInfo extends FSNewsBaseBean {
}
