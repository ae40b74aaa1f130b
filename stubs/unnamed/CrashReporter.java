package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash SDK's entry point (its start-up call under a renamed name; the SDK is not
 * served here): it starts no reporting.
 */
public class CrashReporter {

    public static void init(Context context, Crashlytics... kits) {
        DebugLog.debug(DebugLog.tag("CrashReporter"), "crash reporting is not available");
    }
}
