package com.mivefen.base.model;

/**
 * Result of adding a channel.
 */
public class AddChanelInfo extends FSNewsBaseBean {
}
