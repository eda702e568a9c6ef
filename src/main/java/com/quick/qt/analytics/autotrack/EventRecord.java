/*
 * Holds one tracked event. Timestamp, type and page are fixed when it is constructed, while
 * element details and properties are set afterwards through setters and stay null until then.
 */
package com.quick.qt.analytics.autotrack;

import java.util.Map;

public class EventRecord {
    /**
     * No setters exist for timestamp, eventType or pageName, so they cannot change after
     * construction.
     */
    private long timestamp;
    private String eventType;
    private String pageName;
    private String elementId;
    private String elementPath;
    private String elementName;
    private String elementContent;
    /**
     * The map reference is stored as given, so later changes made by the caller show through
     * getProperties.
     */
    private Map<String,String> properties;

    /**
     * Element fields are not taken here; callers fill them in with the setters once the record
     * exists.
     */
    public EventRecord(long timestamp,String eventType,String pageName){
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.pageName = pageName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getEventType() {
        return eventType;
    }

    public void setElementPath(String elementPath) {
        this.elementPath = elementPath;
    }

    public String getPageName() {
        return pageName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementContent(String elementContent) {
        this.elementContent = elementContent;
    }

    public String getElementPath() {
        return elementPath;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementContent() {
        return elementContent;
    }
}
