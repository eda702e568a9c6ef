/*
 * Converts between millisecond player positions and clock text, in both directions.
 */
package com.mivefen.base.tool;

import java.util.Locale;

/**
 * Player times: milliseconds to "mm:ss" (or "h:mm:ss"), and "h:mm:ss" / "mm:ss" / "ss" text back
 * to seconds.
 */
public class TimeFormatter {

    public String format(long millis) {
        // Negative input clamps to 0, so format(-5000) gives "00:00".
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        // Hours appear only from one hour on: 3723000 ms gives "1:02:03", while 65000 ms gives
        // "01:05".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public String formatTime(long millis) {
        return format(millis);
    }

    public int parse(String time) {
        int seconds = 0;
        for (String part : time.trim().split(":")) {
            // Each colon field multiplies the total so far by 60: "1:02:03" gives (1*60+2)*60+3 =
            // 3723. A non-numeric field throws NumberFormatException.
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }
}
