// Stand-in for LiteAV player (native, cannot run here): the player's settings.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;
    private int progressInterval;
    private Map<String, String> headers;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public String getCacheFolderPath() {
        return cacheFolderPath;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public int getMaxCacheItems() {
        return maxCacheItems;
    }

    public void setProgressInterval(int intervalMs) {
        progressInterval = intervalMs;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
