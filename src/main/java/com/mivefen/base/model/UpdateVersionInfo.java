/*
 * Holds the result of a version check: the latest version code and its url. A caller compares
 * versionCode with the installed one. It is 0 when unfilled.
 */
package com.mivefen.base.model;

/**
 * App version check result.
 */
public class UpdateVersionInfo extends FSNewsBaseBean {
    private int versionCode;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }
}
