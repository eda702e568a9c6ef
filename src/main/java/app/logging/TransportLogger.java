/*
 * Forwards messages to android.util.Log at warn, info, error or debug level under a tag built by
 * tagFor. The format variants build the text with String.format, which throws if the pattern does
 * not match the arguments.
 */
package app.logging;

import android.util.Log;

public final class TransportLogger {
  private TransportLogger() {}

  public static void warnFormat(String tag, String message, Object arg1) {
    Log.w(tagFor(tag), String.format(message, arg1));
  }

  public static void info(String tag, String message) {
    Log.i(tagFor(tag), message);
  }

  public static void error(String tag, String message, Throwable e) {
    Log.e(tagFor(tag), message, e);
  }

  public static void debug(String tag, String message) {
    Log.d(tagFor(tag), message);
  }

  public static void debugFormat(String tag, String message, Object object1, Object object2) {
    Log.d(tagFor(tag), String.format(message, object1, object2));
  }

  public static void debugFormatVarargs(String tag, String message, Object... args) {
    Log.d(tagFor(tag), String.format(message, args));
  }

  public static void debugFormat(String tag, String message, Object object) {
    Log.d(tagFor(tag), String.format(message, object));
  }

  /**
   * Prefixes every tag, so "Uploader" is logged as "TransportRuntime.Uploader".
   */
  private static String tagFor(String body) {
    return "TransportRuntime." + body;
  }
}
