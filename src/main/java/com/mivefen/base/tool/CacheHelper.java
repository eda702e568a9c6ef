/*
 * Static shortcut that forwards cache clearing to the shared CommonServiceManager instance.
 */
package com.mivefen.base.tool;

import com.mivefen.base.common.CommonServiceManager;

public class CacheHelper {

    /**
     * 清楚缓存
     */
    public static void clearCache() {
        CommonServiceManager.getInstance().clearCache();
    }
}
