/*
 * Feeds speeds to the HUD page and reads back its speed and unit texts. Each speed is posted on
 * the default EventBus as a LocationTracePair with an empty Trace. The page takes a unit change
 * through MainActivity.onValue, and its float button asks for the overlay permission when the app
 * lacks it.
 */
package pl.pelnebex.speedometer.fragments;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.provider.Settings;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.models.Trace;
import unnamed.AppPreferences;
import unnamed.IndexedValue;
import unnamed.LocationTracePair;

@RunWith(RobolectricTestRunner.class)
public class HudFragmentTest {

    /**
     * The Location carries only a speed, given in m/s.
     */
    private static void post(float speed) {
        Location location = new Location("gps");
        location.setSpeed(speed);
        EventBus.getDefault().post(new LocationTracePair(location, new Trace()));
    }

    @Test
    public void showsTheSpeedMirroredInTheUnitAndAsksForTheFloatingWindow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HudFragment hud = HistoryFragmentTest.openPage(activity, R.id.tab_settings_view, HudFragment.class);
        TextView speed = hud.getView().findViewById(R.id.hud_speed);
        TextView unit = hud.getView().findViewById(R.id.hud_unit);

        post(10);
        assertEquals("36", speed.getText().toString());
        assertEquals("km/h", unit.getText().toString());
        // Both texts are expected to be drawn mirrored, with a scaleX of -1.
        assertEquals(-1f, speed.getScaleX(), 0);
        assertEquals(-1f, unit.getScaleX(), 0);

        // a unit change (108) reaches the page
        AppPreferences.setMeasureUnits(activity, 1);
        activity.onValue(new IndexedValue(108));
        post(10);
        // 10 m/s is about 22.4 mph, shown as "22".
        assertEquals("22", speed.getText().toString());
        assertEquals("mph", unit.getText().toString());

        // 105: without the overlay permission its settings screen is asked for
        hud.getView().findViewById(R.id.hud_float_btn).performClick();
        // No overlay permission is granted in this test, so the click should open its settings
        // screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                HistoryFragmentTest.lastStarted(activity).getAction());
    }
}
