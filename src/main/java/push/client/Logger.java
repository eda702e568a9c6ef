/*
 * Builds a log tag from a fixed prefix plus a simple class name taken from the call stack, then
 * passes tag and message to printChunked, which walks any message over 4000 characters in
 * 4000-character slices.
 */
package push.client;

public class Logger {
    public static void log(String msg) {
        StackTraceElement[] stacks = (new Throwable()).fillInStackTrace().getStackTrace();
        String clsName = "";

        // Starts at index 2, past frame 0 for log itself and frame 1 for the method that called
        // it.
        for (int i = 2; i < stacks.length; ++i) {
            if (!stacks[i].getClass().equals(Logger.class)) {
                String stackClass = stacks[i].getClassName();
                // Keeps the text after the last match; a name with no match is kept whole, because
                // -1 plus 1 gives index 0.
                clsName = stackClass.substring(stackClass.lastIndexOf(46) + 1);
                break;
            }
        }

        String tag = "HonorPush_" + clsName;
        printChunked(tag, msg, (Throwable) null);
    }

    @SuppressWarnings("SameParameterValue")
    public static void printChunked(String tag, String msg, Throwable tr) {
        if (msg.length() > 4000) {
            // For a 9000-character message the offsets are 0, 4000 and 8000, and the last slice
            // runs from 8000 to the end.
            for (int offset = 0; offset < msg.length(); offset += 4000) {
                if (msg.length() > offset + 4000) {
                    msg.substring(offset, 4000 + offset);
                } else {
                    msg.substring(offset);
                }
            }
        }
    }
}
