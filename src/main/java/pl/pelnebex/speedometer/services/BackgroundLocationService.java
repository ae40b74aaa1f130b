/*
 * Runs as a foreground service that records one trace from fused location updates. onCreate stores
 * a new Trace, builds the location request and the Google API client, and shows the ongoing
 * notification. onStartCommand takes a partial wake lock and connects; onConnected then asks for
 * updates delivered as broadcasts to LocationReceiver, which posts each location back on EventBus
 * to the LocationHolder subscriber here. That subscriber grows the trace's distance, time and top
 * speed, saves the trace and a point, and posts a LocationTracePair, while IntValueHolder events
 * pause and resume recording. onDestroy undoes the setup, marks updates off in shared preferences
 * and deletes the trace if it got no points.
 */
package pl.pelnebex.speedometer.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.joda.time.LocalDateTime;

import java.util.List;

import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.models.Trace;

import unnamed.AppPreferences;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DebugLog;
import unnamed.IntBox;
import unnamed.IntValueHolder;
import unnamed.LocationHolder;
import unnamed.LocationTracePair;
import unnamed.TracePoint;
import unnamed.TraceRepository;

public class BackgroundLocationService extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String LOG_TAG = DebugLog.tag(BackgroundLocationService.class);

    /**
     * Has no members, so a client that binds receives a plain Binder and no reference to the
     * service.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * The same PendingIntent is used to request updates in onConnected and to remove them in
     * onDestroy, so removal targets the registration made here.
     */
    private PendingIntent locationPendingIntent;
    private static String channelIdKey = "SPEEDOMETER_SERVICE_CHANNEL_ID";
    private static String channelNameKey = "SPEEDOMETER_SERVICE_CHANNEL_NAME";
    /**
     * Created and acquired in onStartCommand and released in onDestroy, so the CPU keeps running
     * while the screen is off and updates keep arriving.
     */
    private PowerManager.WakeLock mWakeLock;
    private NotificationCompat.Builder mNotificationBuilder;
    private GoogleApiClient mApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set just before connect() and cleared on connection failure and in onDestroy; onStartCommand
     * checks it so that it does not start a second connection while one is pending.
     */
    private boolean mConnecting;
    private IBinder mBinder = new LocalBinder();
    /**
     * Result of the Play Services check in onCreate; when false, onStartCommand never connects and
     * onDestroy skips the client teardown.
     */
    private Boolean mAvail = false;
    /**
     * Cleared by the pause event and set by the resume event; while it is false, incoming
     * locations are ignored.
     */
    private boolean isRecording = true;
    /**
     * Wall-clock time of the last recorded point, 0 until the first one arrives; the difference
     * from it is added to the trace's time.
     */
    private long lastPointTime;
    /**
     * The previous recorded location, used for the distance step; it is set to null on pause, so
     * the first point after a resume adds no distance.
     */
    private Location lastReceivedLocation;
    private long traceId = -1;
    private Trace trace;
    /**
     * Filled in by showForegroundNotification; showUpdateNotification and onDestroy check it for
     * null before use.
     */
    private NotificationManager mNotificationManager = null;

    /**
     * Only builds the client and registers this service as both listeners; the connection is
     * started later, in onStartCommand.
     */
    protected synchronized void buildApiClient() {
        DebugLog.debug(LOG_TAG, "Building GoogleApiClient");

        this.mApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    // in onCreate() we perform general setup of the notification, the trace and the google api client
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.debug(LOG_TAG, "Location service onCreate");
        // register this class to receive location update events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Notification channels exist only from API 26; older versions pass an empty id to the
        // builder, and those versions do not use it.
        String channelId = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel(channelIdKey, channelNameKey);
        }
        mNotificationBuilder = new NotificationCompat.Builder(this, channelId);

        // Marks updates as on in the preferences that LocationLoggerServiceManager reads after
        // boot to decide whether to start this service.
        saveUpdatesState(true);
        // Must follow the builder creation above, because it builds the notification from
        // mNotificationBuilder and calls startForeground.
        showForegroundNotification();

        // The trace is stored at once so its id is known before any point arrives; onEvent tags
        // each point with traceId.
        trace = new Trace();
        traceId = TraceRepository.saveTrace(getApplicationContext(), trace);
        trace.setId(traceId);

        Intent locationIntent = new Intent(this, LocationReceiver.class);
        // The broadcast goes to LocationReceiver; FLAG_CANCEL_CURRENT cancels a matching pending
        // intent left over from an earlier run and creates a fresh one.
        locationPendingIntent = PendingIntent.getBroadcast(this, 54321,
                locationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mConnecting = false;
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        int frequency = AppPreferences.getGpsFrequency(getApplicationContext());
        // The preference is in seconds. For example, 5 gives an interval of 5000 ms and a fastest
        // interval of 4000 ms, while 1 gives 1000 ms for both, because the fastest value is
        // lowered only from 2 upward.
        mLocationRequest.setInterval(frequency * 1000);
        int fastestFrequency = frequency >= 2 ? frequency-1 : frequency;
        mLocationRequest.setFastestInterval(fastestFrequency * 1000);
        // The client is built even when Play Services are missing, but a false mAvail keeps it
        // from connecting.
        mAvail = checkPlayServices();
        ensureApiClient();
    }

    /**
     * Shows a short toast when the availability check fails, and returns whether the check
     * succeeded.
     */
    private boolean checkPlayServices() {
        int resultCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            Toast.makeText(getApplicationContext(), 2131689637, Toast.LENGTH_SHORT).show();
        }

        return resultCode == ConnectionResult.SUCCESS;
    }

    // onStartCommand() is where the behavior of GPS is initiated
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        DebugLog.info(LOG_TAG, "Location service onStartCommand, start id " + startId + ": " + intent);
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // The wake lock is created once per service instance and acquired only when not already
        // held, so repeated start commands do not stack acquisitions that the single release in
        // onDestroy would leave held.
        if (mWakeLock == null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        }
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        // Builds the client if it is null, then connects only when Play Services are present and
        // no connection exists or is pending.
        ensureApiClient();
        if (mAvail && !mApiClient.isConnected() && !mConnecting) {
            // connecting returns immediately and we receive the location updates after onConnected()
            if (!mApiClient.isConnected() || (!mApiClient.isConnecting() && !mConnecting)) {
                mConnecting = true;
                mApiClient.connect();
            }

            // navigation started
            EventBus.getDefault().post(new IntBox(501));

            // If we get killed, after returning from here, restart
            return START_STICKY;
        } else {
            // Without Google Play Services nothing records, so a killed service is not restarted;
            // with the client already connected or connecting it is, as above.
            return mAvail ? START_STICKY : START_NOT_STICKY;
        }
    }

    private void ensureApiClient() {
        if (mApiClient == null) {
            buildApiClient();
        }
    }

    private long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The stop value 503 is posted before anything else, so subscribers such as SpeedOverlayWindow
     * stop themselves. The preferences flag is then cleared, so a reboot does not start recording
     * again.
     */
    @Override
    public void onDestroy() {
        DebugLog.debug(LOG_TAG, "onDestroy");

        // navigation stopped
        EventBus.getDefault().post(new IntBox(503));

        mConnecting = false;
        saveUpdatesState(false);
        // Updates are removed only while the client is connected, using the PendingIntent they
        // were requested with; the client is then dropped.
        if (mAvail && mApiClient != null) {
            mApiClient.unregisterConnectionCallbacks(this);
            mApiClient.unregisterConnectionFailedListener(this);
            // Destroy the current location client
            if (mApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mApiClient, locationPendingIntent);
            }
            mApiClient.disconnect();
            mApiClient = null;
        }

        // Releases the single acquisition made in onStartCommand.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }

        // unregister for location update events
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // a trace without any points is not kept
        List<TracePoint> points = TraceRepository.loadPoints(getApplicationContext(), traceId);
        if(points.size() == 0) {
            TraceRepository.deleteTrace(getApplicationContext(), traceId);
        }

        super.onDestroy();
    }

    /**
     * Turns one location into a stored point. Speed is in metres per second and distanceTo in
     * metres, so the trace keeps those units. The time comes from the wall clock: the first point
     * sets lastPointTime and adds 0 ms, a point 5000 ms later adds 5000 ms, and after a resume the
     * base is the resume time, so a paused stretch is not counted.
     */
    @Subscribe
    public void onEvent(LocationHolder locationHolder) {
        DebugLog.debug(LOG_TAG, "OnReceiveLocationEvent");

        Location location = locationHolder.getLocation();

        if (location != null && isRecording) {
            long currentTimeMillis = currentTimeMillis();

            TracePoint point = new TracePoint();
            point.setLatitude(location.getLatitude());
            point.setLongitude(location.getLongitude());
            point.setSpeed(location.getSpeed());

            if (location.getSpeed() > trace.getMaxSpeed()) {
                trace.setMaxSpeed((double) location.getSpeed());
            }

            if(lastReceivedLocation != null) {
                double distance = lastReceivedLocation.distanceTo(location);
                trace.addDistance(distance);
            }

            // first point
            if(lastPointTime == 0) {
                lastPointTime = currentTimeMillis;
            }

            long timeDelta = currentTimeMillis - lastPointTime;
            trace.addTimeMillis(timeDelta);

            DebugLog.debug(LOG_TAG, "lastReceivedPointTime = " + lastPointTime + " " +
                    "currentTimeMillis = " + currentTimeMillis + " " +
                    "time delta = " + timeDelta+" " +
                    "currentTrase time = "+trace.getTimeSeconds());

            lastPointTime = currentTimeMillis;

            TraceRepository.saveTrace(getApplicationContext(), trace);
            // The point keeps the fix accuracy rounded to whole metres, the fix time from the
            // location rather than the wall clock used for the trace total, and the trace's
            // running distance including this step.
            point.setFlag(Math.round(location.getAccuracy()));
            point.setTime(new LocalDateTime(location.getTime()));
            point.setTraceId((int) traceId);
            point.setDistance(trace.getDistance());
            TraceRepository.savePoint(getApplicationContext(), point);
            // Listeners such as SpeedOverlayWindow receive the raw location together with the same
            // trace object that this service keeps changing.
            EventBus.getDefault().post(new LocationTracePair(location, trace));
            // Updated last, so the next event measures its distance from this point.
            lastReceivedLocation = location;
        }
    }

    /**
     * Resuming resets lastPointTime to now, so the time between pause and resume is not added to
     * the trace; pausing clears the last location, so no distance is bridged across the gap.
     */
    @Subscribe
    public void onEvent(IntValueHolder event) {
        DebugLog.debug(LOG_TAG, "OnNavStatusChange");
        // 102 pauses recording, 104 resumes it
        if (event.getValue() == 102) {
            isRecording = false;
            lastReceivedLocation = null;
        } else if (event.getValue() == 104) {
            isRecording = true;
            long currentTimeMillis = currentTimeMillis();
            lastPointTime = currentTimeMillis;
        }
    }

    /**
     * Without both permissions, no updates are requested and the notification text stays unchanged
     * while the service keeps running.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // location updates are requested only when both location permissions are granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(mApiClient, mLocationRequest, locationPendingIntent);

            showUpdateNotification();
        }
    }

    /**
     * Stopping the service runs onDestroy, which posts the stop value and deletes the trace if it
     * has no points.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mConnecting = false;

        stopSelf();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // noop
    }

    /**
     * Writes to the preferences file that LocationLoggerServiceManager reads at boot; apply()
     * writes asynchronously.
     */
    private void saveUpdatesState(boolean on) {
        SharedPreferences prefs = getSharedPreferences("pl.pelnebex.speedometer",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pl.pelnebex.speedometer.KEY_UPDATES_ON", on);
        if (!on) {
            // we disconnect the api and removeLocationUpdates, so while this service
            // is still running, we obviously are not in the navigating state
            editor.putInt("pl.pelnebex.speedometer.STATE_NAVIGATION",
                    503);
        }
        editor.apply();
    }

    // show an "ongoing" notification whenever this service is running
    private void showForegroundNotification() {
        if (mNotificationManager == null) {
            mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // Both pending intents open MainActivity with request code 0. The second differs only by
        // the action "close", which is enough for Android to keep them apart, and it backs the
        // cancel button.
        PendingIntent activityIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0);

        PendingIntent actionIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP).setAction("close"),
                0);

        Notification notification = mNotificationBuilder
                .setSmallIcon(R.drawable.ic_launcher_notification_background).setCategory("service")
                .setVisibility(Notification.VISIBILITY_PUBLIC).setContentTitle(getText(R.string.notification_text))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(activityIntent).addAction(R.drawable.ic_clear_white_24dp, getString(android.R.string.cancel), actionIntent)
                .setOngoing(true).build();
        // Notification id 1 is reused by showUpdateNotification, which replaces this notification
        // instead of adding a second one.
        startForeground(1, notification);
    }

    /**
     * The name argument becomes the channel name shown to the user, and here the constant string
     * itself is passed. The key is returned for use as the builder's channel id.
     */
    private String createNotificationChannel(String key, String name){

        NotificationChannel channel = new NotificationChannel(key, name, NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(channel);
        return key;
    }

    // update the notification once location updates have been requested
    private void showUpdateNotification() {
        mNotificationBuilder
                .setTicker(getString(R.string.notification_text2))
                .setContentText(getString(R.string.notification_text3));

        if (mNotificationManager != null) {
            Notification notification = mNotificationBuilder.build();
            mNotificationManager.notify(1, notification);
        }
    }

    /**
     * Swiping the app's task away stops recording through onDestroy.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();

        super.onTaskRemoved(rootIntent);
    }

}
