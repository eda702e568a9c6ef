/*
 * Builds memory-cache keys from a URI plus a target size, and finds, reads or removes every cached
 * entry whose key starts with a given prefix. The three prefix methods walk memoryCache.keys() the
 * same way. Because generateKey puts the URI first, passing a URI as the prefix reaches every size
 * cached for it. createKeyComparator strips the size suffix so keys compare by URI alone.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 内存缓存工具:
 * <ul>
 * <li>由URI和目标大小生成缓存键</li>
 * <li>允许清除缓存里特殊的图片(按键图像前缀)</li>
 * </ul>
 *
 * @see MemoryCache
 */
public final class MemoryCacheUtils {

    private static final String KEY_SEPARATOR = "_";
    private static final String SIZE_SEPARATOR = "x";

    private MemoryCacheUtils() {
    }

    /**
     * 找到内存缓存的所有图像键(URI+size)按预备的URI
     *
     * @param uriPrefix   图片文件URI前缀
     * @param memoryCache   图像内存缓存用于解决(非空)
     * @return List <key> 空的内存缓存中找不到图片
     */
    public static List<String> findCacheKeysForImageUri(String uriPrefix, MemoryCache memoryCache) {
        List<String> matchedKeys = new ArrayList<>();
        for (String key : memoryCache.keys()) {
            // The match is by prefix, not equality, so keys for every target size of the URI are
            // included; if none match, the list is empty.
            if (key.startsWith(uriPrefix)) {
                matchedKeys.add(key);
            }
        }
        return matchedKeys;
    }

    /**
     * 通过前缀找到缓存中的图片
     *
     * @param uriPrefix     图片文件URI前缀
     * @param memoryCache   用于解决的图像内存缓存(非空)
     * @return List <bitmap> 如果在内存缓存中没有找到图像，返回空列表
     */
    public static List<Bitmap> getBitmapsWithPrefix(String uriPrefix, MemoryCache memoryCache) {
        List<Bitmap> matchedKeys = new ArrayList<>();
        for (String key : memoryCache.keys()) {
            if (key.startsWith(uriPrefix)) {
                // Each matching key's bitmap is fetched with get and added in the order keys()
                // yields them.
                matchedKeys.add(memoryCache.get(key));
            }
        }
        return matchedKeys;
    }

    /**
     * 从Uri中生成key 和 目标大小
     *
     * @param imageUri   原始图片的uri
     * @param targetSize 目标大小
     * @return Key for memory cache
     */
    public static String generateKey(String imageUri, ImageSize targetSize) {
        // For example, imageUri img with a target size returning 100 from b() and 200 from a()
        // gives img_100x200.
        return new StringBuilder(imageUri)
                .append(KEY_SEPARATOR).append(targetSize.b())
                .append(SIZE_SEPARATOR).append(targetSize.a())
                .toString();
    }

    /**
     * 删除图像内存缓存url的所有切片(URI前缀 + 目标大小)
     *
     * @param uriPrefix   图片文件URI前缀
     * @param memoryCache   用于解决的图像内存缓存(非空)
     */
    public static void removeFromCache(String uriPrefix, MemoryCache memoryCache) {
        List<String> keysToRemove = new ArrayList<>();
        for (String key : memoryCache.keys()) {
            if (key.startsWith(uriPrefix)) {
                keysToRemove.add(key);
            }
        }
        // Keys are gathered first and removed afterwards, so the cache does not change while its
        // key collection is being iterated.
        for (String keyToRemove : keysToRemove) {
            memoryCache.remove(keyToRemove);
        }
    }

    /** 返回一个只比较缓存键中最后一个分隔符之前部分（URI）的比较器 */
    public static Comparator<String> createKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                // The key is cut at the last underscore, so an underscore inside the URI stays in
                // the compared part: img_a_100x200 compares as img_a. A key with no underscore
                // makes lastIndexOf return -1, and substring then throws.
                return key1.substring(0, key1.lastIndexOf(KEY_SEPARATOR)).compareTo(key2.substring(0, key2.lastIndexOf(KEY_SEPARATOR)));
            }
        };
    }
}
