package com.mivefen.base.model;

/**
 * Third-party login result.
 */
public class OtherLoginInfo extends FSNewsBaseBean {
}
