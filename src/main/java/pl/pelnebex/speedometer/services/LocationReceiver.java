/*
 * Receives the broadcasts from BackgroundLocationService's location PendingIntent and posts the
 * last location of each result on EventBus as a LocationHolder, which the service's subscriber
 * then records.
 */
package pl.pelnebex.speedometer.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import org.greenrobot.eventbus.EventBus;

import unnamed.DebugLog;
import unnamed.LocationHolder;

public class LocationReceiver extends BroadcastReceiver
{
    private static final String LOG_TAG = DebugLog.tag(LocationReceiver.class);

    private LocationResult locationResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.verbose(LOG_TAG, "onReceive");
        // Broadcasts without a location result are ignored.
        if (LocationResult.hasResult(intent))
        {
            locationResult = LocationResult.extractResult(intent);

            // A result can hold several fixes; only the last one is forwarded.
            Location location = locationResult.getLastLocation();

            EventBus.getDefault().post(new LocationHolder(location));

            String msg = "Location Received: speed = " + location.getSpeed() +
                " accuracy: " + location.getAccuracy();
            DebugLog.debug(LOG_TAG, msg);
        }
    }

}
