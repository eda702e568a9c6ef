/*
 * Exposes a short status code together with its message.
 */
package com.quick.qt.analytics.pro;

public interface StatusInfo {
    public short getStatusCode();

    public String getStatusMessage();
}
