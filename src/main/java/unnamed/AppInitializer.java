package unnamed;

import android.content.Context;

/**
 * The install-tracking library's start-up call: sends every kept install event that has not gone out.
 */
public class AppInitializer {

    public static void init(Context context) {
        InstallTracker.sendPendingEvents(context);
    }
}
