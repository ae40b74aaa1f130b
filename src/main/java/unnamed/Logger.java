/*
 * Wraps Android's Log so that debug output needs both loggingEnabled and verboseEnabled, while
 * errors need only loggingEnabled. It also builds tags with a fixed prefix.
 */
package unnamed;

import android.util.Log;

public class Logger {

    private static final int MAX_TAG_LENGTH = 10;

    private static boolean loggingEnabled;

    private static boolean verboseEnabled = true;
    private static boolean traceEnabled = true;

    /**
     * Names longer than 20 characters are cut to their first 19, so a 25-character name yields the
     * prefix plus 19 characters, while a 20-character name is kept whole.
     */
    public static String formatTag(String name) {
        if (name.length() > (30 - MAX_TAG_LENGTH)) {
            return "Mobeacon>>" + name.substring(0, (30 - MAX_TAG_LENGTH) - 1);
        } else {
            return "Mobeacon>>" + name;
        }
    }

    /**
     * Loguje DEBUG.
     */
    public static void logDebug(String tag, String text) {
        if (loggingEnabled && verboseEnabled) Log.d(tag, text);
    }

    /**
     * Loguje ERROR.
     */
    public static void logError(String tag, String text) {
        if (loggingEnabled) Log.e(tag, text);
    }

}
