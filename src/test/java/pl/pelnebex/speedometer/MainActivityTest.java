/*
 * Checks MainActivity end to end through the Recording helper. It covers startup from stored
 * preferences, and a theme change that restarts the screen. It covers tab switching, with its page
 * and alpha markers, and the back-press exit window. It also follows the start button's path
 * through location permission, GPS and the background service. Each test creates a fresh Recording
 * in run, and tearDown closes it after the test, however the test ends.
 */
package pl.pelnebex.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pl.pelnebex.speedometer.services.BackgroundLocationService;
import pl.pelnebex.speedometer.services.Recording;
import unnamed.IndexedValue;

/** The app's classes are instrumented so that their System.currentTimeMillis follows the test clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.pelnebex.speedometer")
public class MainActivityTest {
    /**
     * Set at the start of each test and closed in tearDown, so every test assigns it before doing
     * anything else.
     */
    private Recording run;

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Reads a tab's caption from the first child of the tab view, which has to be a TextView.
     */
    private String label(int tabId) {
        return ((TextView) ((ViewGroup) run.view(tabId)).getChildAt(0)).getText().toString();
    }

    /**
     * The selected tab shows alpha 1 and the others 0.3, as the assertions below expect.
     */
    private float alpha(int tabId) {
        return run.view(tabId).getAlpha();
    }

    @Test
    public void startsWithStoredSettingsAndOpensSettingsAfterThemeChange() {
        run = new Recording(true);
        // The preferences are written before launch so that startup reads them: theme 2, half
        // brightness and sensor landscape.
        run.app.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE).edit()
                .putInt("pl.pelnebex.speedometer.PREFERENCES_THEME", 2)
                .putFloat("pl.pelnebex.speedometer.PREFERENCES_SCREEN_BRIGHTNESS", 0.5f)
                .putInt("pl.pelnebex.speedometer.PREFERENCES_SCREEN_ORIENTATION",
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE).apply();
        MainActivity main = run.launch();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        WindowManager.LayoutParams window = main.getWindow().getAttributes();
        assertEquals(0.5f, window.screenBrightness, 0f);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Yellow theme: the digits take its accent colour.
        TextView digit = run.view(R.id.current_speed).findViewById(R.id.digit3);
        assertEquals(0xFFFFD600, digit.getCurrentTextColor());
        assertEquals("Measure History Settings Hud", label(R.id.tab_sat_view) + " " + label(R.id.tab_log_view)
                + " " + label(R.id.tab_info_view) + " " + label(R.id.tab_settings_view));
        assertEquals(1f, alpha(R.id.tab_sat_view), 0f);
        assertEquals(0.3f, alpha(R.id.tab_log_view), 0f);
        assertEquals(0, ((ViewPager) run.view(R.id.container)).getCurrentItem());
        // The first log line under this tag must report a full page view at startup.
        assertTrue(ShadowLog.getLogsForTag("Gemius").get(0).msg.contains("FULL_PAGEVIEW"));

        // Theme 107 from the Settings page: saved, and the new screen opens on page 2.
        main.onValue(new IndexedValue(107, 1));
        // The theme change finishes the activity and queues a restart intent. Robolectric does not
        // relaunch it by itself, so the test tears down the old controller and builds a new one
        // from that intent.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        run.activity.pause().stop().destroy();
        run.activity = Robolectric.buildActivity(MainActivity.class, restart).setup();
        Recording.idle();
        // The restarted screen opens on page 2, the Settings tab, which now carries full alpha.
        assertEquals(2, ((ViewPager) run.view(R.id.container)).getCurrentItem());
        assertEquals(1f, alpha(R.id.tab_info_view), 0f);
        assertEquals(0.3f, alpha(R.id.tab_sat_view), 0f);
        TypedValue accent = new TypedValue();
        run.activity.get().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        // The accent attribute of the new theme resolves to 0xFFE0E0E0, which shows that theme 107
        // was applied.
        assertEquals(0xFFE0E0E0, accent.data);
    }

    @Test
    public void tabsSwitchPagesAndBackExitsOnlyWithinFourSeconds() {
        run = new Recording(true);
        MainActivity main = run.launch();
        ViewPager pager = (ViewPager) run.view(R.id.container);
        int[] tabs = {R.id.tab_sat_view, R.id.tab_log_view, R.id.tab_info_view, R.id.tab_settings_view};
        // Pages are visited out of order (3, 1, 2, 0), so each click has to move the pager from
        // another page; after each click, only the clicked tab has alpha 1.
        for (int page : new int[]{3, 1, 2, 0}) {
            run.click(tabs[page]);
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == page ? 1f : 0.3f, alpha(tabs[i]), 0f);
            }
        }
        assertTrue(ShadowLog.getLogsForTag("Gemius").toString().contains("PARTIAL_PAGEVIEW"));

        // Timeline of the back presses. At about 5 s, a press shows the toast. At about 10 s, 5 s
        // after the last press and so more than 4, a second toast appears. At about 13 s, only 3 s
        // later, the press finishes the activity.
        Recording.waitSeconds(5); // the test clock starts near 0
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Recording.waitSeconds(5);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        Recording.waitSeconds(3);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startAsksPermissionThenGpsThenStartsTheService() {
        run = new Recording(false);
        MainActivity main = run.launch();

        // No permission: it is asked for; when a rationale is due, the snackbar's OK asks.
        run.click(R.id.start_btn);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // 101 is the request code that comes back in onRequestPermissionsResult below.
        assertEquals(101, asked.requestCode);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, true);
        run.click(R.id.start_btn);
        // With a rationale due, the button shows the snackbar instead of asking, so the last
        // request is still the same object; the snackbar's OK makes a new one.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        run.click(R.id.snackbar_action);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, false);
        Recording.waitSeconds(1);
        // Denied for good: the snackbar offers the app's settings.
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Recording.idle();
        // With no rationale due after a denial, the snackbar shows permission_rationale, and its
        // action opens this app's details settings.
        assertEquals(main.getString(R.string.permission_rationale),
                ((TextView) run.view(R.id.snackbar_text)).getText().toString());
        run.click(R.id.snackbar_action);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());

        // Granted, GPS off: the location settings open and nothing starts.
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission granted but GPS disabled, the activity must send the user to location
        // settings and start no service.
        shadowOf(run.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Recording.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(null, run.started(BackgroundLocationService.class));

        // GPS on: the service runs with its notification, wake lock and a new trace row, and the
        // Measure page waits for the first fix.
        shadowOf(run.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The checks after this read the running service's foreground notification, the latest
        // wake lock, the stored traces and the latest dialog.
        run.start();
        assertNotNull(shadowOf(run.service.get()).getLastForegroundNotification());
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, unnamed.TraceRepository.loadTraces(run.app).size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
