package com.mivefen.base.model;

/**
 * Avatar upload result.
 */
public class UploadAvatartInfo extends FSNewsBaseBean {
}
