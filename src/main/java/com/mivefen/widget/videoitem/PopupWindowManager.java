/*
 * Keeps one process-wide registry, created lazily by getInstance, that maps a context's hashCode
 * to a VideoItemPopup. createPopup adds an unclipped popup once per key, getPopup looks it up, and
 * release dismisses it and drops it. The attached flag is only stored and returned.
 */
package com.mivefen.widget.videoitem;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PopupWindowManager {
    private boolean attached = false;
    private static PopupWindowManager instance;
    private Map<Integer, VideoItemPopup> popupWindows;
    private PopupWindowManager() {
        popupWindows = new HashMap<>();
    }
    public static PopupWindowManager getInstance() {
        if (instance == null) {
            instance = new PopupWindowManager();
        }
        return instance;
    }
    public void createPopup(Context context) {
        // Keyed by hashCode, so a repeat call for the same context keeps the existing popup.
        if (!popupWindows.containsKey(context.hashCode())) {
            VideoItemPopup popup = new VideoItemPopup(context);
            // 取消剪切
            popup.setClippingEnabled(false);
            popupWindows.put(context.hashCode(), popup);
        }
    }

    public VideoItemPopup getPopup(int hashCode) {
        if (popupWindows.containsKey(hashCode)) {
            return popupWindows.get(hashCode);
        }
        // Null when createPopup never ran for that hash, or when release has removed it.
        return null;
    }

    /** Closes and forgets the popup made for this context. */
    public void release(Context context) {
        VideoItemPopup popup = popupWindows.remove(context.hashCode());
        if (popup != null) {
            popup.dismiss();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }
}
