/*
 * Defines the internal property key names, each starting with a dollar sign, and translates them
 * into the names used when reporting. mapKey looks a key up in keyAliases and falls back to the
 * key unchanged, so unknown or custom keys pass through as they are.
 */
package com.quick.qt.analytics.autotrack;

import java.util.HashMap;
import java.util.Map;

public class PropertyKeys {
    public final static String KEY_AP = "$ap";
    // id
    public final static String KEY_ID = "$id";
    // 跟踪类型
    public final static String KEY_TRACK_TYPE = "$track_type";
    // 事件类型id
    public final static String KEY_EVENT_TYPE_ID = "$event_type_id";
    // 元素id
    public final static String KEY_ELEMENT_ID = "$element_id";
    // 元素类型
    public final static String KEY_ELEMENT_TYPE = "$element_type";
    // 元素内容
    public final static String KEY_ELEMENT_CONTENT = "$element_content";
    // 元素位置
    public final static String KEY_ELEMENT_POSITION = "$element_position";
    // 元素选择器
    public final static String KEY_ELEMENT_SELECTOR = "$element_selector";
    // 元素路径
    public final static String KEY_ELEMENT_PATH = "$element_path";
    // 元素名称
    public final static String KEY_ELEMENT_NAME = "$element_name";
    // 元素类名
    public final static String KEY_ELEMENT_CLASS_NAME = "$element_class_name";
    // 屏幕名称
    public final static String KEY_SCREEN_NAME = "$screen_name";
    // 引用屏幕名称
    public final static String KEY_REF_SCREEN_NAME = "$ref_screen_name";
    // 页面url
    public final static String KEY_URL = "$url";
    // 引用url
    public final static String KEY_REF_URL = "$ref_url";
    // 页面标题
    public final static String KEY_TITLE = "$title";

    // 内部键名到上报键名的映射
    public static Map<String, String> keyAliases = new HashMap<>();

    static {
        // Most aliases just drop the dollar sign; for example, $element_id becomes element_id.
        keyAliases.put(KEY_AP,"ap");
        keyAliases.put(KEY_ID,"id");
        keyAliases.put(KEY_TRACK_TYPE,"track_type");
        keyAliases.put(KEY_EVENT_TYPE_ID,"event_type_id");
        keyAliases.put(KEY_ELEMENT_ID,"element_id");
        keyAliases.put(KEY_ELEMENT_TYPE,"element_type");
        keyAliases.put(KEY_ELEMENT_CONTENT,"element_content");
        keyAliases.put(KEY_ELEMENT_POSITION,"element_position");
        keyAliases.put(KEY_ELEMENT_SELECTOR,"element_selector");
        keyAliases.put(KEY_ELEMENT_PATH,"element_path");
        keyAliases.put(KEY_ELEMENT_NAME,"element_name");
        keyAliases.put(KEY_ELEMENT_CLASS_NAME,"element_class_name");
        // The screen keys are renamed rather than only stripped: $screen_name is reported as
        // page_name and $ref_screen_name as ref_page_name.
        keyAliases.put(KEY_SCREEN_NAME,"page_name");
        keyAliases.put(KEY_REF_SCREEN_NAME,"ref_page_name");
        keyAliases.put(KEY_URL,"url");
        keyAliases.put(KEY_REF_URL,"ref_url");
        // Likewise, $title is reported as page_title.
        keyAliases.put(KEY_TITLE,"page_title");
    }

    /**
     * For example, mapKey("$title") returns "page_title", while mapKey("price") returns "price"
     * unchanged. Because keyAliases is public and mutable, entries added at runtime also take
     * effect here.
     */
    public static String mapKey(String key) {
        if (keyAliases.containsKey(key))
            return keyAliases.get(key);
        else
            return key;
    }

}
