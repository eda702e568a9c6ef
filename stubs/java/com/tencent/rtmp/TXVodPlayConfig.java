// Stand-in for LiteAV player (native, cannot run here): the player's settings, which a player that renders nothing does not use.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }

    public void setProgressInterval(int intervalMs) {
    }

    public void setHeaders(Map<String, String> headers) {
    }
}
