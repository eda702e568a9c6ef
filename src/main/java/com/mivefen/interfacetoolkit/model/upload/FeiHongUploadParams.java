/*
 * Carries the upload parameters returned by NewsApiService.getUploadPolicy: access id, host,
 * signature, expiry, callback, directory, file name, policy and image URL. It is a plain holder
 * with one getter and one setter per field and no checks between them.
 */
package com.mivefen.interfacetoolkit.model.upload;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * 上传视频或者图片用的参数  */

public class FeiHongUploadParams extends FSNewsBaseBean {
    /**
     * Every field starts as an empty string, so a getter returns "" for any value never set.
     * Setters store whatever they are given, null included. expire is kept as text, not as a
     * number.
     */
    private String accessid = "";
    private String host = "";
    private String signature = "";
    private String expire = "";
    private String callback = "";
    private String dir = "";
    private String filename = "";
    private String policy = "";
    private String imageUrl = "";

    public String getAccessid() {
        return accessid;
    }

    public String getCallback() {
        return callback;
    }

    public String getDir() {
        return dir;
    }

    public String getExpire() {
        return expire;
    }

    public String getFilename() {
        return filename;
    }

    public String getHost() {
        return host;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
