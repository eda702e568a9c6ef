package com.mivefen.base.model;

/**
 * App version check result.
 */
public class UpdateVersionInfo extends FSNewsBaseBean {
}
