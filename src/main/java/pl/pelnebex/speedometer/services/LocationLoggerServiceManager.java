package pl.pelnebex.speedometer.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.DebugLog;

/**
 * This class receives the boot completed intent and starts the background service
 * if location updates were on.
 */

public class LocationLoggerServiceManager extends BroadcastReceiver {
    public static final String LOG_TAG = DebugLog.tag(LocationLoggerServiceManager.class);

    private SharedPreferences preferences;

    public LocationLoggerServiceManager() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only the boot action is handled; anything else is just logged.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // load up the state of updates on, so we know if we should start the service
            preferences = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
            boolean updatesOn = false;
            // A missing key leaves updatesOn false, the same as a stored false.
            if (preferences.contains("pl.pelnebex.speedometer.KEY_UPDATES_ON")) {
                updatesOn = preferences.getBoolean("pl.pelnebex.speedometer.KEY_UPDATES_ON", false);
            }
            if (updatesOn) {
                // start the service
                ComponentName name = new ComponentName(context.getPackageName(),
                        BackgroundLocationService.class.getName());
                // startService returns null when no matching service is found.
                if (context.startService(new Intent().setComponent(name)) == null) {
                    DebugLog.error(LOG_TAG, "Could not start service " + name.toString());
                }
            }
        } else {
            DebugLog.error(LOG_TAG, "Received unexpected intent " + intent.toString());
        }
    }

}
