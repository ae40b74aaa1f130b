package pl.zenteno.android.smartpush;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppComponentHolder;
import unnamed.Logger;
import unnamed.SmartPushRepository;

/**
 * Asks the push server for a push for this device and shows what it returns. The request runs in
 * SmartJobService, at most once per time_between_notification after last_push_try; the test mode
 * always sends and writes the outcome to pl.zenteno.android.main.MainActivity.responseText.
 */
public class SmartPush {
    private final static String TAG = Logger.formatTag("SmartPush");

    /**
     * Used until the server names its own interval.
     */
    static final long DEFAULT_TIME_BETWEEN_NOTIFICATION = 86400000L;

    public SmartPushRepository smartPushRepository;
    public SharedPreferences sharedPreferences;

    public SmartPush(Context context, String developerId) {
        this(context, developerId, false);
    }

    public SmartPush(Context context, String developerId, boolean testMode) {
        AppComponentHolder.getComponent(context).injectSmartPush(this);

        long now = System.currentTimeMillis();
        long lastPushTry = sharedPreferences.getLong("last_push_try", 0);
        long timeBetween = sharedPreferences.getLong("time_between_notification", DEFAULT_TIME_BETWEEN_NOTIFICATION);
        if (!testMode && now - lastPushTry < timeBetween) {
            Logger.logDebug(TAG, "too early, last push try: " + lastPushTry);
            return;
        }
        sharedPreferences.edit().putLong("last_push_try", now).apply();
        SmartJobService.enqueueWork(context, developerId, testMode);
    }
}
