/*
 * Drives the speed overlay service from the main activity under Robolectric. The activity is fed a
 * speed value, which first asks for the overlay permission and later starts the overlay. The
 * service is then built, given a location fix, dragged, tapped and closed. A shared Recording
 * fixture supplies the application, the service's start intent and location fixes, and is closed
 * after each test. The second half checks two things once the permission is held: the activity
 * finishes, and the service stops itself when recording stops.
 */
package pl.pelnebex.speedometer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.R;
import unnamed.IndexedValue;

@RunWith(RobolectricTestRunner.class)
public class SpeedOverlayWindowTest {
    /**
     * One fixture per test instance; tearDown closes it after each test.
     */
    private final Recording run = new Recording(true);

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Builds the service with the intent the fixture recorded for it and runs only onCreate, so
     * the caller drives the rest of the lifecycle.
     */
    private ServiceController<SpeedOverlayWindow> overlay() {
        return Robolectric.buildService(SpeedOverlayWindow.class, run.started(SpeedOverlayWindow.class)).create();
    }

    /**
     * Down time, event time and meta state are all 0, and the event goes straight to the view, so
     * the view's touch handling sees it without a real window.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatingWindowShowsSpeedDragsOpensAndCloses() {
        MainActivity main = run.launch();
        run.start();

        // 105 without the overlay permission: it is asked for; the answer decides.
        ShadowSettings.setCanDrawOverlays(false);
        main.onValue(new IndexedValue(105));
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(100, ask.requestCode);
        assertEquals(main.getString(R.string.overlay_permission_denied), ShadowToast.getTextOfLatestToast());
        // The permission is granted before a cancelled result with no data is delivered, so the
        // result handler can only learn of the grant by checking the permission again.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        ServiceController<SpeedOverlayWindow> first = overlay();

        // The fix's speed of 25 m/s is shown as km/h: 25 × 3.6 = 90, split across the second and
        // third digit views.
        run.fix(52.0, 21.0, 25f);
        // The views are private fields read by reflection, so renaming them in the service breaks
        // this test.
        View speed = ReflectionHelpers.getField(first.get(), "speedView");
        assertEquals("90", ((TextView) speed.findViewById(R.id.digit2)).getText() + ""
                + ((TextView) speed.findViewById(R.id.digit3)).getText()); // km/h

        // Drag after a long press, then a tap opens the app.
        View window = ReflectionHelpers.getField(first.get(), "overlayLayout");
        window.performLongClick();
        touch(window, MotionEvent.ACTION_DOWN, 300, 300);
        touch(window, MotionEvent.ACTION_MOVE, 350, 320);
        touch(window, MotionEvent.ACTION_UP, 350, 320);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The window offset equals the pointer's travel between down and move: 350 - 300 = 50 and
        // 320 - 300 = 20.
        assertEquals(50, params.x);
        assertEquals(20, params.y);
        // A click after the drag still counts as a tap and starts MainActivity from the
        // application context.
        window.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());

        // The close button makes the service call stopSelf; destroy is run explicitly to finish
        // its lifecycle.
        window.findViewById(R.id.overlay_close).performClick();
        assertTrue(shadowOf(first.get()).isStoppedBySelf());
        first.destroy();

        // With the permission held, 105 starts it at once and leaves the app; it closes itself
        // when recording stops.
        main.onValue(new IndexedValue(105));
        // Starting the overlay also finishes the activity, so the app leaves the screen.
        assertTrue(main.isFinishing());
        ServiceController<SpeedOverlayWindow> second = overlay();
        // Stopping the recording must reach the running overlay, which then stops itself.
        run.stopService();
        assertTrue(shadowOf(second.get()).isStoppedBySelf());
        second.destroy();
    }
}
