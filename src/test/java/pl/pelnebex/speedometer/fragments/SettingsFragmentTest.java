/*
 * Drives the settings list. Each test clicks an item, answers the dialog it opens, and checks the
 * stored preference and the commands sent to the host. HostActivity hosts a bare SettingsFragment
 * and records each IndexedValue it receives as a command and a value. The helpers item, dialog,
 * choose and positive are also used by other page tests, and the last test runs the page inside
 * MainActivity.
 */
package pl.pelnebex.speedometer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.R;
import unnamed.AppPreferences;
import unnamed.IndexedValue;
import unnamed.SpeedUtils;
import unnamed.TraceRepository;
import unnamed.ValueCallback;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** A small host that records the commands its pages send. */
    public static class HostActivity extends AppCompatActivity implements ValueCallback {
        /**
         * commands and values are filled in step, so the same index in each list describes one
         * callback.
         */
        public final List<Integer> commands = new ArrayList<>();
        public final List<Integer> values = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompat views need an AppCompat
            // theme to inflate.
            setTheme(R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onValue(IndexedValue value) {
            commands.add(value.index);
            values.add(value.value);
        }

        public static HostActivity with(Fragment fragment) {
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            // commitNow adds the fragment at once, so its view and list already exist when with
            // returns.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            return host;
        }
    }

    /**
     * The position is passed both as the position and as the id to performItemClick, with a null
     * view.
     */
    public static void item(Fragment settings, int position) {
        ((ListView) settings.getView().findViewById(R.id.settings_list)).performItemClick(null, position, position);
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's button answers through the main looper. */
    public static void positive() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void choose(int which) {
        // Picks entry which in the list of the latest dialog.
        dialog().getListView().performItemClick(null, which, which);
    }

    @Test
    public void eachItemStoresItsChoiceAndTellsTheHost() {
        SettingsFragment settings = new SettingsFragment();
        HostActivity host = HostActivity.with(settings);

        // Items 0, 2, 3 and 4 each send 108 once, item 5 sends 107 with the chosen index, and item
        // 6 sends 109, as the lists checked at the end show.
        item(settings, 0);
        choose(1);
        assertEquals(1, AppPreferences.getMeasureUnits(host));
        item(settings, 2);
        choose(2);
        // Entry 2 of item 2 stores 5.
        assertEquals(5, AppPreferences.getGpsFrequency(host));
        item(settings, 3);
        choose(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, AppPreferences.getScreenOrientation(host));
        // The orientation is both stored and applied to the host right away. The brightness below
        // is likewise set on the window.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.getRequestedOrientation());
        item(settings, 4);
        choose(2);
        assertEquals(0.5f, AppPreferences.getScreenBrightness(host), 0);
        assertEquals(0.5f, host.getWindow().getAttributes().screenBrightness, 0);
        item(settings, 5);
        // Entry 3 of item 5 is recorded as the value 3 of the 107 command.
        choose(3);

        HistoryFragmentTest.saveTrace(1000, 100, 10);
        item(settings, 6);
        // Item 6 deletes all traces, but only after its dialog is confirmed.
        positive();
        assertTrue(TraceRepository.loadTraces(host).isEmpty());

        assertEquals(Arrays.asList(108, 108, 108, 108, 107, 109), host.commands);
        assertEquals(3, (int) host.values.get(4));
    }

    private static void speedLimit(Fragment settings, boolean restricted, String input) {
        item(settings, 1);
        ((CheckBox) dialog().findViewById(R.id.speed_limit_enabled)).setChecked(restricted);
        ((EditText) dialog().findViewById(R.id.speed_limit_value)).setText(input);
        positive();
    }

    @Test
    public void speedLimitIsStoredInMetresPerSecondAndBadInputIsRefused() {
        SettingsFragment settings = new SettingsFragment();
        HostActivity host = HostActivity.with(settings);
        item(settings, 1);
        // The dialog opens showing the limit in km/h, 60 by default, and is closed without saving.
        assertEquals("60", ((EditText) dialog().findViewById(R.id.speed_limit_value)).getText().toString());
        dialog().dismiss();

        speedLimit(settings, true, "72");
        assertTrue(AppPreferences.isSpeedRestricted(host));
        // 72 km/h / 3.6 = 20 m/s.
        assertEquals(20f, AppPreferences.getMaxSpeed(host), 0.001f);
        // Each bad input is submitted with the box unchecked. Since both the flag and the 20 m/s
        // limit stay as they were, a refused entry stores neither field.
        for (String bad : new String[]{"7a", "12345", "", ".", "-5", "1.25"}) {
            speedLimit(settings, false, bad);
        }
        assertTrue(AppPreferences.isSpeedRestricted(host));
        assertEquals(20f, AppPreferences.getMaxSpeed(host), 0.001f);
        // Only the accepted save sends 108, and the six refused ones send nothing.
        assertEquals(Arrays.asList(108), host.commands);
    }

    @Test
    public void unitsReachTheHistoryAndTheThemeRestartsTheApp() {
        HistoryFragmentTest.saveTrace(1000, 100, 10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = HistoryFragmentTest.openPage(activity, R.id.tab_info_view, SettingsFragment.class);
        item(settings, 0);
        choose(1);
        // 10 m/s is about 22.4 mph, shown as "22 mph" once the units choice reaches the history
        // page.
        assertEquals("22 mph", HistoryFragmentTest.text(
                HistoryFragmentTest.historyList(activity).getChildAt(0), R.id.trace_max_speed));

        // The page is looked up again because historyList switched to the history tab.
        settings = HistoryFragmentTest.openPage(activity, R.id.tab_info_view, SettingsFragment.class);
        item(settings, 5);
        choose(1);
        assertEquals(1, SpeedUtils.getThemeIndex(activity));
        // Choosing theme 1 is expected to finish MainActivity and start it again.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                HistoryFragmentTest.lastStarted(activity).getComponent().getClassName());
    }
}
