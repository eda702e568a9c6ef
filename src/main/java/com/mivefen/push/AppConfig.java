package com.mivefen.push;

/**
 * Push settings.
 */
public class AppConfig {
    /** When true, custom push messages are re-sent as the app broadcast MESSAGE_RECEIVED_ACTION. */
    public static boolean broadcastEnabled = false;
}
