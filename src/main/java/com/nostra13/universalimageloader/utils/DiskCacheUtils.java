package com.nostra13.universalimageloader.utils;

import cache.DiskCache;

import java.io.File;

/**
 * @see DiskCache
 */
public final class DiskCacheUtils {

    private DiskCacheUtils() {
    }

    /**
     * 按键（key）找到磁盘缓存（disk cache）的图片
     *
     * @param key       图片键（Image key）
     * @param diskCache 磁盘缓存
     * @return Result 图片文件，如果缓存中没有或文件不存在，则返回 null
     */
    public static File findInCache(String key, DiskCache diskCache) {
        File image = diskCache.get(key);
        // A cached File may no longer exist on disk; such entries are reported as null.
        return image != null && image.exists() ? image : null;
    }

    /**
     * 按键删除磁盘缓存的图片
     *
     * @param key       图片键
     * @param diskCache 磁盘缓存
     * @return 图片被删除返回 True ，否则返回 false
     */
    public static boolean removeFromCache(String key, DiskCache diskCache) {
        File image = diskCache.get(key);
        // delete runs only for an existing file, so false covers a missing entry, a missing file
        // and a failed delete.
        return image != null && image.exists() && image.delete();
    }
}
