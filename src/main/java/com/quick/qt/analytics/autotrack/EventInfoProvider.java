/*
 * Supplies an event's name, path and string properties for tracking.
 */
package com.quick.qt.analytics.autotrack;

import java.util.Map;

public interface EventInfoProvider {
    String getEventName();
    String getEventPath();
    Map<String, String> getProperties();
}
