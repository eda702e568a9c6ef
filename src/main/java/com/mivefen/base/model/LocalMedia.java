/*
 * Holds the file path of one local image or video; the path is the only state and it can be
 * changed through the setter.
 */
package com.mivefen.base.model;

/**
 * A local image or video picked for upload.
 */
public class LocalMedia extends FSNewsBaseBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
