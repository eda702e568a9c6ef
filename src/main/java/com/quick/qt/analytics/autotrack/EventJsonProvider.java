/*
 * Builds JSON for an event type id, with or without an index; both calls may throw JSONException.
 */
package com.quick.qt.analytics.autotrack;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventJsonProvider {
    JSONObject buildJson(int typeId, int index) throws JSONException;
    JSONObject buildJsonForType(int typeId) throws JSONException;
}
