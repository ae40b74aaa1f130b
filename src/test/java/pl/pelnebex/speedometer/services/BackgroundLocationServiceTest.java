/*
 * Runs a recording end to end through Recording: the activity starts the service, and fixes fed to
 * the LocationManager reach it. The tests then read both the stored trace and points and the
 * Measure page. Each test owns a fresh Recording that is closed after it. The clock moves only as
 * waitSeconds and idling advance the main looper, so the time figures follow the waits. Each call
 * to stopped drains the queued stop requests, so each check sees only requests made since the
 * previous call.
 */
package pl.pelnebex.speedometer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.models.Trace;
import unnamed.TraceRepository;

/** Jobs 4 to 6 as the user runs them: START, fixes, PAUSE/CONTINUE, STOP, CANCEL, close. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.pelnebex.speedometer")
public class BackgroundLocationServiceTest {
    private final Recording run = new Recording(true);

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Location.distanceBetween writes the distance in metres to result[0], the same measure the
     * expected trace distances use.
     */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    private List<Trace> traces() {
        return TraceRepository.loadTraces(run.app);
    }

    private int iconRes() {
        // The drawable's source resource id tells which icon the pause toggle currently shows.
        return shadowOf(((ImageView) run.view(R.id.stop_start_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fixesAreStoredAndShownOnTheMeasurePage() {
        run.launch();
        run.start();
        assertEquals(View.VISIBLE, run.view(R.id.active_view).getVisibility());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is expected to stay up from START until the first fix.
        assertTrue(progress.isShowing());

        run.fix(52.0, 21.0, 10f);
        assertFalse(progress.isShowing());
        // At latitude 52, 0.01° of longitude is about 685 m, so the second fix lands about 685 m
        // from the first, 100 s later.
        Recording.waitSeconds(100);
        run.fix(52.0, 21.01, 5f);

        Trace trace = traces().get(0);
        double metres = metres(52.0, 21.0, 52.0, 21.01);
        assertEquals(100000, trace.getTimeMillis(), 100); // idling moves the clock a little
        // The top speed is the 10 m/s of the first fix, not the 5 m/s of the last.
        assertEquals(10.0, trace.getMaxSpeed(), 1e-6);
        assertEquals(metres, trace.getDistance(), 0.01);
        List<unnamed.TracePoint> points = TraceRepository.loadPoints(run.app, trace.getId());
        assertEquals(2, points.size());
        assertEquals(5.0, points.get(1).getSpeed(), 1e-6);
        assertEquals(metres, points.get(1).getDistance(), 0.01);
        // The second point is expected to carry the flag value 5.
        assertEquals(5, points.get(1).getFlag());
        // the points keep their fix times to the millisecond
        assertEquals(trace.getTimeMillis(), points.get(1).getTime().toDateTime().getMillis()
                - points.get(0).getTime().toDateTime().getMillis(), 100);

        // speed 18 km/h, duration 1 min, average (about 685 m in 100 s) and distance 1 km
        assertEquals(" 18", run.digits(R.id.current_speed));
        assertEquals("  1", run.digits(R.id.duration));
        // 685 m / 100 s × 3.6 ≈ 24.7 km/h, which rounds to " 25".
        assertEquals(" " + Math.round(metres / 100 * 3.6), run.digits(R.id.average_speed));
        assertEquals("  1", run.digits(R.id.distance));
    }

    @Test
    public void pauseFreezesAndLeavesTheGapOutOfTimeAndDistance() {
        run.launch();
        run.start();
        run.fix(52.0, 21.0, 10f);
        Recording.waitSeconds(5);
        // 0.001° of longitude here is about 68.5 m, covered in 5 s.
        run.fix(52.0, 21.001, 10f);

        // The same icon toggles pause and continue, and while paused main_speed is dimmed to 0.3
        // alpha.
        run.click(R.id.stop_start_icon);
        assertEquals(R.drawable.ic_start_light, iconRes());
        assertEquals(0.3f, run.view(R.id.main_speed).getAlpha(), 0f);
        Recording.waitSeconds(60);
        run.fix(52.1, 21.1, 30f);
        // The 30 m/s fix taken while paused (108 km/h) does not change the display, which still
        // shows the 10 m/s from before the pause.
        assertEquals(" 36", run.digits(R.id.current_speed));

        run.click(R.id.stop_start_icon);
        assertEquals(R.drawable.ic_pause_light, iconRes());
        assertEquals(1f, run.view(R.id.main_speed).getAlpha(), 0f);
        Recording.waitSeconds(3);
        run.fix(52.2, 21.2, 20f);

        Trace trace = traces().get(0);
        // The 8 s are the 5 s before the pause plus the 3 s after continuing.
        assertEquals(8000, trace.getTimeMillis(), 100); // the 60 s pause left out
        // Neither the jump to the paused fix nor the jump back is counted, only the 68.5 m covered
        // before pausing.
        assertEquals(metres(52.0, 21.0, 52.0, 21.001), trace.getDistance(), 0.01);
        // Four fixes were fed, but three points were stored.
        assertEquals(3, TraceRepository.loadPoints(run.app, trace.getId()).size());
        // 20 m/s × 3.6 = 72 km/h, shown once recording continues.
        assertEquals(" 72", run.digits(R.id.current_speed));
    }

    @Test
    public void cancelStopAndCloseEndRecordingKeepingOnlyTracesWithPoints() throws Exception {
        run.launch();
        // CANCEL from the progress dialog before any fix: the empty trace is deleted.
        run.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Recording.idle();
        // Cancelling asks the app to stop the service, and stopService then destroys it as the
        // system would.
        assertTrue(run.stopped(BackgroundLocationService.class));
        run.stopService();
        assertEquals(0, traces().size());
        assertEquals(View.VISIBLE, run.view(R.id.idle_view).getVisibility());

        // STOP after the confirm dialog: the trace with a point stays and History shows it.
        run.start();
        run.fix(52.0, 21.0, 10f);
        run.click(R.id.stop_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Recording.idle();
        assertTrue(run.stopped(BackgroundLocationService.class));
        run.stopService();
        assertEquals(1, traces().size());
        assertEquals(View.GONE, run.view(R.id.active_view).getVisibility());
        // The history list is expected to show the stopped trace as its only item.
        assertEquals(1, ((RecyclerView) run.view(R.id.history_list)).getAdapter().getItemCount());

        // The notification's close action stops like STOP.
        run.start();
        Notification notification = shadowOf(run.service.get()).getLastForegroundNotification();
        // The first notification action's PendingIntent starts an activity with the action
        // "close", which is then handed to MainActivity as a new intent.
        notification.actions[0].actionIntent.send();
        Intent close = shadowOf(run.app).getNextStartedActivity();
        assertEquals("close", close.getAction());
        run.activity.newIntent(close);
        Recording.idle();
        assertTrue(run.stopped(BackgroundLocationService.class));
    }
}
