package pl.pelnebex.speedometer.services;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import pl.pelnebex.speedometer.App;
import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.R;

/**
 * The speedometer as a user runs it: MainActivity started, its services run when it starts
 * them, fixes fed to the platform LocationManager that the Play services stand-in hands on to.
 */
public class Recording {
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocationManager locationManager =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    public ActivityController<MainActivity> activity;
    public ServiceController<BackgroundLocationService> service;

    public Recording(boolean granted) {
        // The consent gate answers offline; the ads have their own test.
        System.setProperty("rodo_display_url", "http://localhost:9/");
        App.adsInitialized = true;
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    public MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return activity.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public View view(int id) {
        return activity.get().findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The last service the app started of this class, or null. */
    public Intent started(Class<?> serviceClass) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(serviceClass.getName())) {
                found = intent;
            }
        }
        return found;
    }

    /** Whether the app asked to stop a service of this class since the last call. */
    public boolean stopped(Class<?> serviceClass) {
        boolean found = false;
        for (Intent i = shadowOf(app).getNextStoppedService(); i != null; i = shadowOf(app).getNextStoppedService()) {
            found |= i.getComponent().getClassName().equals(serviceClass.getName());
        }
        return found;
    }

    /** START pressed on the Measure page; the service the activity started is run. */
    public void start() {
        click(R.id.start_btn);
        service = Robolectric.buildService(BackgroundLocationService.class,
                started(BackgroundLocationService.class)).create().startCommand(0, 1);
        idle();
    }

    public void fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    /** The three digit slots inside a figure of the Measure page, e.g. " 36". */
    public String digits(int figureId) {
        View figure = view(figureId);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.digit1, R.id.digit2, R.id.digit3}) {
            CharSequence digit = ((TextView) figure.findViewById(id)).getText();
            text.append(digit.length() == 0 ? " " : digit);
        }
        return text.toString();
    }

    /** The system ends the service the activity stopped. */
    public void stopService() {
        service.destroy();
        service = null;
        idle();
    }

    public void close() {
        if (service != null) {
            stopService();
        }
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        System.clearProperty("rodo_display_url");
    }
}
