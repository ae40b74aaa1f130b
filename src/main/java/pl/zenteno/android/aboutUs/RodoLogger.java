/*
 * Gates debug-level logcat output behind a static flag, prefixing each tag, and exposes its single
 * instance through INSTANCE.
 */
package pl.zenteno.android.aboutUs;

import android.util.Log;

public final class RodoLogger {
    private static String TAG_PREFIX = "RODO_";
    private static boolean debugEnabled;

    private RodoLogger() {
    }

    public final void log(String tag, String message) {
        if (debugEnabled) {
            Log.d(TAG_PREFIX + tag, message);
        }

    }

    static {
        INSTANCE = new RodoLogger();
    }

    public static final RodoLogger INSTANCE;
}
