/*
 * Static logging facade over android.util.Log with the default tag QtTrackAgent. Every call at
 * every level funnels into one of five *Log methods, which return at once unless the public
 * enabled flag is set. From there it goes to printLog, which writes the text in chunks and the
 * throwable's stack trace as one entry. The Format and Localized variants build their text with
 * java.util.Formatter first, so formatting costs time even when logging is off. Any exception they
 * hit is reported through errorThrowable instead of reaching the caller.
 */
package com.quick.qt.commonsdk.statistics.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Formatter;
import java.util.Locale;

public class TrackLog {

    /**
     * Public and unsynchronized. Set it true to turn output on; false, the default, silences every
     * level.
     */
    public static boolean enabled = false;
    private static String tag = "QtTrackAgent";

    /**
     * Level codes passed to printLog. Its switches map 5 to Log.e down to 1 to Log.v and ignore
     * any other value.
     */
    private static final int LEVEL_VERBOSE = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 4;
    private static final int LEVEL_ERROR = 5;

    /**
     * Chunk size, in characters, for one Log call.
     */
    private static int MAX_LENGTH = 2000;

    /**
     * Private, so the class is used only through its static methods.
     */
    private TrackLog() {

    }

    public static void warn(String paramString) {
        warnLog(tag, paramString, null);
    }
    /**
     * The first argument is the Android log tag and the second the text; null text with a
     * throwable logs just the stack trace.
     */
    public static void warnLog(String paramString1, String paramString2,
                               Throwable paramThrowable)
    {
        if (!enabled)
            return;
        printLog(LEVEL_WARN, paramString1, paramString2, paramThrowable);
    }
    public static void warnWithThrowable(String format, Throwable paramThrowable)
    {
        warnLog(tag, format, paramThrowable);
    }

    /**
     * With a '%', the text is formatted in the default locale and logged under the class tag.
     * Without one, format becomes the log tag and args[0], cast to String, becomes the message:
     * warnFormat("Net", "up") writes "up" under tag "Net". A call with no extra arguments passes
     * an empty array, so args[0] throws ArrayIndexOutOfBoundsException, which the catch reports. A
     * non-String first argument fails the same way with ClassCastException.
     */
    public static void warnFormat(String format, Object... args)
    {
        try
        {
            if (format.contains("%")) {
                String s = new Formatter().format(format, args).toString();
                warnLog(tag, s, null);
            } else {
                warnLog(format, args != null ? (String) args[0] : "", null);
            }
        }
        catch (Throwable localThrowable)
        {
            // Formatting failures such as a bad conversion or a null format end up here and are
            // logged at error level with a stack trace.
            errorThrowable(localThrowable);
        }
    }
    public static void warnThrowable(Throwable paramThrowable)
    {
        warnLog(tag, null, paramThrowable);
    }
    /**
     * Always formats, '%' or not, using the given locale, for example for decimal separators.
     */
    public static void warnLocalized(Locale paramLocale, String paramString, Object... paramArrayOfObject)
    {
        try
        {
            String format = new Formatter(paramLocale).format(paramString,
                    paramArrayOfObject).toString();
            warnLog(tag, format, null);
        }
        catch (Throwable paramthrowable)
        {
            errorThrowable(paramthrowable);
        }
    }
    public static void debug(String paramString)
    {
        debugLog(tag, paramString, null);
    }

    public static void debugLog(String paramString1, String paramString2, Throwable paramThrowable) {
        if (!enabled)
            return;
        printLog(LEVEL_DEBUG, paramString1, paramString2, paramThrowable);
    }
    public static void debugWithThrowable(String message, Throwable paramThrowable)
    {
        debugLog(tag, message, paramThrowable);
    }
    /**
     * Same split as warnFormat: '%' means format and use the class tag; otherwise message is the
     * tag and the first argument the text.
     */
    public static void debugFormat(String message, Object... paramArrayOfObject)
    {
        try
        {
            if (message.contains("%")) {
                String str2 = new Formatter().format(message, paramArrayOfObject).toString();
                debugLog(tag, str2, null);
            } else {
                String str1 = message;
                String str3 = "";
                if (paramArrayOfObject != null)
                    str3 = (String) paramArrayOfObject[0];
                debugLog(str1, str3, null);
            }
        }
        catch (Throwable paramThrowable)
        {
            errorThrowable(paramThrowable);
        }
    }
    public static void debugThrowable(Throwable paramThrowable)
    {
        debugLog(tag, null, paramThrowable);
    }
    /**
     * Formats with the given locale whatever the text contains; failures go to errorThrowable.
     */
    public static void debugLocalized(Locale locale, String format, Object... paramArrayOfObject)
    {
        try
        {
            String str = new Formatter(locale).format(format, paramArrayOfObject)
                    .toString();
            debugLog(tag, str, null);
        }
        catch (Throwable throwable)
        {
            errorThrowable(throwable);
        }
    }
    public static void error(String format)
    {
        errorLog(tag, format, null);
    }

    /**
     * Also the sink for every formatting failure in this class. Its enabled check means those
     * failures are silent while logging is off.
     */
    public static void errorLog(String paramString1, String paramString2,
                                Throwable paramThrowable)
    {
        if (!enabled)
            return;
        printLog(LEVEL_ERROR, paramString1, paramString2, paramThrowable);
    }
    public static void errorWithThrowable(String s, Throwable t)
    {
        errorLog(tag, s, t);
    }
    public static void errorFormat(String message, Object... paramArrayOfObject)
    {
        try
        {
            if (message.contains("%")) {
                String str2 = new Formatter().format(message, paramArrayOfObject)
                        .toString();
                errorLog(tag, str2, null);
            } else {
                String str1 = message;
                String str3 = "";
                if (paramArrayOfObject != null)
                    str3 = (String) paramArrayOfObject[0];
                errorLog(str1, str3, null);
            }
        }
        catch (Throwable localThrowable)
        {
            errorThrowable(localThrowable);
        }

    }

    /**
     * Passes a null message, so printLog skips the text and logs only the trace.
     */
    public static void errorThrowable(Throwable throwable)
    {
        errorLog(tag, null, throwable);
    }

    public static void errorLocalized(Locale locale, String message, Object... paramArrayOfObject)
    {
        try
        {
            String str = new Formatter(locale).format(message, paramArrayOfObject)
                    .toString();
            errorLog(tag, str, null);
        }
        catch (Throwable throwable)
        {
            errorThrowable(throwable);
        }

    }
    /**
     * Renders printStackTrace into a string. Any failure, including a null argument, closes
     * whichever writers exist and returns the empty string, which printLog treats as nothing to
     * log.
     */
    public static String stackTraceToString(Throwable paramThrowable)
    {
        StringWriter localStringWriter = null;
        PrintWriter localPrintWriter = null;
        String msg;
        try
        {
            localStringWriter = new StringWriter();
            localPrintWriter = new PrintWriter(localStringWriter);
            paramThrowable.printStackTrace(localPrintWriter);
            localPrintWriter.flush();
            localStringWriter.flush();
            msg = localStringWriter.toString();
        }
        catch (Throwable thr)
        {
            try
            {
                if (localStringWriter != null) {
                    localStringWriter.close();
                }
            }
            catch (Throwable thr2) { }
            try {
                if(localPrintWriter != null){
                    localPrintWriter.close();
                }
            } catch (Throwable thr3){

            }
            return "";
        }
        try
        {
            // Closing a StringWriter leaves its buffer intact, and msg was already read, so
            // closing here loses nothing.
            localStringWriter.close();
        }
        catch (Throwable thr2) { }
        localPrintWriter.close();
        return msg;

    }
    public static void info(String s)
    {
        infoLog(tag, s, null);
    }
    public static void infoLog(String paramString1, String paramString2, Throwable paramThrowable)
    {
        if (!enabled)
            return;
        printLog(LEVEL_INFO, paramString1, paramString2, paramThrowable);
    }
    public static void infoWithThrowable(String s, Throwable t)
    {
        infoLog(tag, s, t);
    }
    /**
     * '%' selects formatting under the class tag; otherwise message is the tag and the first
     * argument the text.
     */
    public static void infoFormat(String message, Object... paramArrayOfObject)
    {
        try
        {
            if (message.contains("%")) {
                String str2 = new Formatter().format(message, paramArrayOfObject)
                        .toString();
                infoLog(tag, str2, null);
            } else {
                String str1 = message;
                String str3 = "";
                if (paramArrayOfObject != null)
                    str3 = (String) paramArrayOfObject[0];
                infoLog(str1, str3, null);
            }
        }
        catch (Throwable localthrowable)
        {
            errorThrowable(localthrowable);
        }

    }
    public static void infoThrowable(Throwable throwable)
    {
        infoLog(tag, null, throwable);
    }
    public static void infoLocalized(Locale locale, String s, Object... paramArrayOfObject)
    {
        try
        {
            String str = new Formatter(locale).format(s, paramArrayOfObject)
                    .toString();
            infoLog(tag, str, null);
        }
        catch (Throwable throwable)
        {
            errorThrowable(throwable);
        }

    }
    // Logs the message in chunks of MAX_LENGTH characters, at most 100 chunks.
    private static void printLog(int paramInt, String paramString1,
                                 String paramString2, Throwable paramThrowable)
    {
        // Null or empty text skips straight to the throwable part.
        if (!TextUtils.isEmpty(paramString2))
        {
            int i = paramString2.length();
            int end = MAX_LENGTH;
            int k = 0;
            String str;
            // Worked example with 4,500 characters: chunks 0–2000 and 2000–4000 are written by the
            // first branch, then 4000–4500 by the final branch, which breaks out. The loop ends
            // after the hundredth chunk, so text longer than 200,000 characters loses everything
            // past that point.
            for (int j = 0; j < 100; j++)
            {
                // The test is strictly greater, so text of exactly 2,000 characters goes to the
                // final branch as one chunk.
                if (i > end)
                {
                    str = paramString2.substring(k, end);
                    switch (paramInt)
                    {
                        case 5:
                            Log.e(paramString1, str);
                            break;
                        case 4:
                            Log.w(paramString1, str);
                            break;
                        case 3:
                            Log.i(paramString1, str);
                            break;
                        case 2:
                            Log.d(paramString1, str);
                            break;
                        case 1:
                            Log.v(paramString1, str);
                            break;
                        default:
                    }
                    // k marks the start of the next chunk and end its exclusive end, both
                    // advancing by MAX_LENGTH.
                    k = end;
                    end += MAX_LENGTH;
                    continue;
                }
                str = paramString2.substring(k, i);
                switch (paramInt)
                {
                    case 5:
                        Log.e(paramString1, str);
                        break;
                    case 4:
                        Log.w(paramString1, str);
                        break;
                    case 3:
                        Log.i(paramString1, str);
                        break;
                    case 2:
                        Log.d(paramString1, str);
                        break;
                    case 1:
                        Log.v(paramString1, str);
                        break;
                    default:
                }
                break;
            }
        }
        // Runs even when text was logged, so a message plus a throwable yields the text chunks
        // followed by the full trace.
        if (paramThrowable != null)
        {
            String msg = stackTraceToString(paramThrowable);
            if (!TextUtils.isEmpty(msg))
            {
                // The trace is written in a single Log call and is not split into chunks like the
                // text.
                switch (paramInt)
                {
                    case 5:
                        Log.e(paramString1, msg);
                        return;
                    case 4:
                        Log.w(paramString1, msg);
                        return;
                    case 3:
                        Log.i(paramString1, msg);
                        return;
                    case 2:
                        Log.d(paramString1, msg);
                        return;
                    case 1:
                        Log.v(paramString1, msg);
                        return;
                    default:
                }
            }
        }
    }

    public static void verbose(String s)
    {
        verboseLog(tag, s, null);
    }

    /**
     * Lowest level, behind the same enabled gate as the others.
     */
    public static void verboseLog(String s, String message, Throwable thr)
    {
        if (!enabled)
            return;
        printLog(LEVEL_VERBOSE, s, message, thr);
    }

    public static void verboseWithThrowable(String message, Throwable thr)
    {
        verboseLog(tag, message, thr);
    }
    /**
     * '%' formats under the class tag; otherwise message is the tag and the first argument the
     * text.
     */
    public static void verboseFormat(String message, Object... paramArrayOfObject)
    {
        try
        {
            if (message.contains("%"))
            {
                String str2 = new Formatter().format(message, paramArrayOfObject).toString();
                verboseLog(tag, str2, null);
            } else {
                String str1 = message;
                String str3 = "";
                if (paramArrayOfObject != null)
                    str3 = (String) paramArrayOfObject[0];
                verboseLog(str1, str3, null);
            }
        }
        catch (Throwable localThrowable)
        {
            errorThrowable(localThrowable);
        }
    }
    public static void verboseThrowable(Throwable paramThrowable)
    {
        verboseLog(tag, null, paramThrowable);
    }
    public static void verboseLocalized(Locale locale, String format, Object... paramArrayOfObject)
    {
        try
        {
            String str = new Formatter(locale).format(format, paramArrayOfObject).toString();
            verboseLog(tag, str, null);
        }
        catch (Throwable throwable)
        {
            errorThrowable(throwable);
        }

    }
}
