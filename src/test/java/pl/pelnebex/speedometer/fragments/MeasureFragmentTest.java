/*
 * Checks the Measure page figures through Recording. fix waits 2 s on the looper clock before each
 * location so that fixes are spaced in time, and speedColour reads the text colour of the third
 * digit slot. One test covers right-aligned digits, the 999 cap and the speed warning. The other
 * checks the page state before the service reports, after recreation, and from a saved state
 * handed to the pager adapter.
 */
package pl.pelnebex.speedometer.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.services.Recording;
import unnamed.AppPreferences;
import unnamed.IndexedValue;
import unnamed.MainPagerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.pelnebex.speedometer")
public class MeasureFragmentTest {
    /**
     * The ARGB colour the speed digits are expected to take when over the limit.
     */
    private static final int WARN = 0xFFE53935;
    private final Recording run = new Recording(true);

    @After
    public void tearDown() {
        run.close();
    }

    private void fix(float metresPerSecond) {
        Recording.waitSeconds(2);
        run.fix(52.0, 21.0, metresPerSecond);
    }

    private int speedColour() {
        return ((TextView) run.view(R.id.current_speed).findViewById(R.id.digit3)).getCurrentTextColor();
    }

    @Test
    public void digitsFillFromTheRightCapAt999AndWarnOnlyOverTheLimit() {
        run.launch();
        // The colour read before START serves as the normal colour for the later checks.
        int normal = speedColour();
        run.start();

        fix(1f); // 3.6 km/h
        assertEquals("  4", run.digits(R.id.current_speed));
        fix(300f); // 1080 km/h
        // 1080 km/h needs four digits, but three slots hold at most 999.
        assertEquals("999", run.digits(R.id.current_speed));
        assertEquals(normal, speedColour()); // restriction off

        AppPreferences.setSpeedRestricted(run.app, true); // limit 16.67 m/s, 60 km/h
        fix(20f);
        // 20 m/s is 72 km/h, over the 60 km/h limit, so the digits turn to the warning colour.
        assertEquals(" 72", run.digits(R.id.current_speed));
        assertEquals(WARN, speedColour());
        fix(10f);
        assertEquals(normal, speedColour());
        // The limit is stored in m/s. 30 m/s is 108 km/h, which is above the 72 km/h shown, so no
        // warning is expected.
        AppPreferences.setMaxSpeed(run.app, 30f);
        fix(20f);
        assertEquals(normal, speedColour());
    }

    @Test
    public void pageShowsTheNavigationStateBeforeTheServiceRunsAndAfterRecreation() {
        run.launch();
        // start_btn is clicked without run.start, so no service is run and the page can rely only
        // on the activity's own state.
        run.click(R.id.start_btn); // the service has not reported yet
        assertEquals(View.VISIBLE, run.view(R.id.active_view).getVisibility());

        run.activity.recreate();
        Recording.idle();
        run.activity.get().onValue(new IndexedValue(109));
        assertEquals(View.VISIBLE, run.view(R.id.active_view).getVisibility());

        // A state that reaches the page before the preferences hold it is shown.
        Bundle paused = new Bundle();
        paused.putInt("pl.pelnebex.speedometer.STATE_NAVIGATION", 502);
        ((MainPagerAdapter) ((ViewPager) run.view(R.id.container)).getAdapter()).setSavedState(paused);
        // The same 0.3 alpha is what the pause test in BackgroundLocationServiceTest expects on
        // main_speed after pausing.
        assertEquals(0.3f, run.view(R.id.main_speed).getAlpha(), 0f);
    }
}
