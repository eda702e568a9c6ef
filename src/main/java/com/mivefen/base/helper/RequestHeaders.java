package com.mivefen.base.helper;

import com.mivefen.base.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra headers for pages and media loaded outside ApiClient (web views, players).
 */
public class RequestHeaders {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", AppConfig.baseUrl + "/");
        return headers;
    }
}
