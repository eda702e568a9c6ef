/*
 * Builds a new map on every call holding one header, Referer, set to AppConfig.baseUrl as it
 * stands at call time, so a caller may add entries without touching other callers' maps.
 */
package com.mivefen.base.helper;

import com.mivefen.base.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers the web views and the player send with their requests: the app's origin as Referer.
 */
public class RequestHeaders {
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", AppConfig.baseUrl);
        return headers;
    }
}
