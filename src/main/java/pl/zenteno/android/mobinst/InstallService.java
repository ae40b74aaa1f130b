/*
 * Runs install tracking off the main thread. Each queued intent's referrer, action type and event
 * name build a new InstallTracker. onDestroy then unregisters the receiver of the tracker held at
 * that moment.
 */
package pl.zenteno.android.mobinst;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import unnamed.DebugLog;
import unnamed.InstallTracker;

public class InstallService extends JobIntentService {

    public static void enqueue(Context context, Intent intent) {
        // JobIntentService expects one fixed job ID for all work of a service class, so every
        // enqueue call passes 1000.
        enqueueWork(context, InstallService.class, 1000, intent);
    }

    private InstallTracker tracker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.info("InstallService->", "onDestroy");
        try {
            // If no work item ran, tracker is still null and the resulting exception lands in the
            // catch below.
            unregisterReceiver(tracker.getReceiver());
        } catch (Exception e) {
            DebugLog.error("InstallService->", "onDestroy exception: " + e.toString());
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        DebugLog.info("InstallService->", "onHandleWork");
        String referrer = intent.getStringExtra("referrer");
        // The action type falls back to 1 when the extra is absent.
        int actionType = intent.getIntExtra("action_type", 1);
        String eventName = intent.getStringExtra("event_name");
        // Each work item replaces the field, so onDestroy sees only the most recent tracker.
        tracker = new InstallTracker(getApplicationContext(), referrer, actionType, eventName);
    }
}
