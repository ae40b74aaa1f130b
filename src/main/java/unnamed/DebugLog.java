/*
 * Wraps android.util.Log so that every call is gated by the public enabled switch, which is false
 * until some code sets it. It also builds log tags that share one fixed prefix.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    public static boolean enabled;

    private static final int maxTagLength = 8;
    private static boolean debugEnabled = true;
    private static boolean verboseEnabled = true;

    public static String tag(final String tag) {
        // The prefix is 8 characters, so any tag longer than 15 is cut to 14: a 20-character name
        // gives 8 + 14 = 22 characters, within the platform's 23-character tag limit.
        if (tag.length() > 23 - maxTagLength) {
            return "Speedo>>" + tag.substring(0, 23 - maxTagLength - 1);
        } else {
            return "Speedo>>" + tag;
        }
    }

    public static String tag(Class aClass) {
        return tag(aClass.getSimpleName());
    }

    public static void debug(String tag, String message) {
        if (enabled && debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        if (enabled && verboseEnabled) {
            Log.v(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void errorWithException(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }
}
