/*
 * Turns bridge request JSON into flat maps for event tracking. getCuspMap, getApMap and getSdkArgs
 * each read one nested object by key and convert it through toMap. A missing or non-object field
 * gives null rather than an empty map. handleRequest answers every request with the same fixed
 * success JSON.
 */
package com.quick.qt.analytics.pro;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsParser implements RequestHandler {
    private static final String EMPTY_RESPONSE_JSON = "{\"result\":{},\"msg\":\"UA_SUCCESS\",\"code\":0}";
    public ParamsParser() {

    }

    @Override
    public JSONObject handleRequest(String handleName, String handlerVersion, JSONObject msg) {
        // Ignores the handler name, version and message; the reply is parsed anew on each call, so
        // callers may modify it.
        JSONObject emptyResponse = successResponse();
        return emptyResponse;
    }

    public JSONObject successResponse() {
        JSONObject jsonObject = null;
        try {
            // Returns null only if the constant JSON fails to parse.
            jsonObject = new JSONObject(EMPTY_RESPONSE_JSON);
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    //将cusp JsonObject 转化成 Map对象
    public Map<String, Object> getCuspMap(JSONObject source) {
        JSONObject cuspObj = null;
        if (source.has("cusp")) {
            cuspObj = source.optJSONObject("cusp");
        }

        Map<String, Object> retMap = null;
        if (cuspObj != null) {
            try {
                retMap =  toMap(cuspObj);
            } catch (Throwable e) {
            }
        }

        // An empty cusp object becomes a map holding only $$_ignore = "1", so an empty cusp can be
        // told apart from a missing one, which gives null.
        if (retMap != null && retMap.size() == 0) {
            retMap.put(PageTracker.IGNORE_KEY, "1");
        }
        return retMap;
    }

    public Map<String, Object> getApMap(JSONObject source) {
        JSONObject apObj = null;
        if (source.has("ap")) {
            apObj = source.optJSONObject("ap");
        }

        Map<String, Object> retMap = null;
        if (apObj != null) {
            try {
                retMap =  toMap(apObj);
            } catch (Throwable e) {
            }
        }
        return retMap;
    }

    /**
     * Flattens one level: nested objects are stored as their JSON text, and other values such as
     * arrays, numbers, strings and JSONObject.NULL are stored as get returns them. Empty keys and
     * keys whose read throws are skipped.
     */
    public Map<String, Object> toMap(JSONObject jsonObject){
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();

        while(keys.hasNext()) {
            try {
                String key = String.valueOf(keys.next());
                if (!TextUtils.isEmpty(key)) {
                    Object value = jsonObject.get(key);
                    if (value != null) {
                        if (value instanceof  JSONObject) {
                            map.put(key, value.toString());
                        } else {
                            map.put(key, value);
                        }
                    }
                }
            } catch (Exception exception) {
            }
        }
        return map;
    }

    public Map<String, Object> getSdkArgs(JSONObject source) {
        JSONObject sdkObj = null;
        if (source.has("sdkArgs")) {
            sdkObj = source.optJSONObject("sdkArgs");
            try {
                // Copies the top-level bridge name and version into the sdkArgs object before
                // conversion. If sdkArgs is not an object, the put throws, the error is swallowed
                // and the result is null.
                if (source.has("_bridgeName")) {
                    sdkObj.put("_bridgeName", source.optString("_bridgeName"));
                }
                if (source.has("_bridgeVersion")) {
                    sdkObj.put("_bridgeVersion", source.optString("_bridgeVersion"));
                }
            } catch (Throwable e) {}
        }

        Map<String, Object> retMap = null;
        if (sdkObj != null) {
            try {
                retMap =  toMap(sdkObj);
            } catch (Throwable e) {}
        }

        return retMap;
    }
}
