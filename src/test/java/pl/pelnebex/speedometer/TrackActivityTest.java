/*
 * Checks the screen that shows one saved trace. A trace and its points are written to the
 * repository, then open() starts TrackActivity with that trace's id and drains the main looper.
 * The test then reads the figures, touches the chart and checks the marker. A second test opens an
 * id that was never saved and expects the screen to finish.
 */
package pl.pelnebex.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.pelnebex.speedometer.fragments.HistoryFragmentTest;
import unnamed.TracePoint;
import unnamed.TraceRepository;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {

    /**
     * The activity is also made visible so that the chart gets a size, which the touch in the
     * first test needs. Idling the main looper afterwards runs any work the activity posted while
     * starting.
     */
    private static TrackActivity open(long traceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class)
                .putExtra("pl.pelnebex.speedometer.TRACE_ID", traceId);
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheFiguresAndTheMarkerOfTheTouchedPoint() {
        // The trace covers 12345 m in 3600 s with a 10 m/s top speed. The expected figures follow
        // from these numbers: 12.345 km shows as "12.3", 12345 / 3600 × 3.6 ≈ 12.3 km/h shows as
        // "12 km/h", and 10 × 3.6 gives "36 km/h".
        long id = HistoryFragmentTest.saveTrace(12345, 3600, 10);
        double[] speeds = {5, 10, 7.5};
        // Three points are saved one minute apart (10:00, 10:01, 10:02) at 5, 10 and 7.5 m/s, each
        // tied to the trace by its id cast to int.
        for (int i = 0; i < speeds.length; i++) {
            TracePoint point = new TracePoint();
            point.setTraceId((int) id);
            point.setSpeed(speeds[i]);
            point.setTime(new LocalDateTime(2024, 5, 17, 10, i));
            TraceRepository.savePoint(RuntimeEnvironment.getApplication(), point);
        }
        TrackActivity activity = open(id);

        assertEquals("17.05.24", ((TextView) activity.findViewById(R.id.track_date)).getText().toString());
        assertEquals("1h 0min", ((TextView) activity.findViewById(R.id.track_duration)).getText().toString());
        assertEquals("12 km/h", ((TextView) activity.findViewById(R.id.track_avg_speed)).getText().toString());
        assertEquals("36 km/h", ((TextView) activity.findViewById(R.id.track_max_speed)).getText().toString());
        assertEquals("12.3", ((TextView) activity.findViewById(R.id.track_distance)).getText().toString());

        // a touch near the middle highlights the second point (10 m/s = 36 km/h)
        LineChart chart = activity.findViewById(R.id.track_chart);
        // A zero width would mean the chart was never laid out, and the touch below could then
        // land on no point.
        assertTrue(chart.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is sent, with no matching up event.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                chart.getWidth() / 2f + 5, chart.getHeight() / 2f, 0));
        MarkerView marker = chart.getMarkerView();
        assertEquals("36", ((TextView) marker.findViewById(R.id.speed_text)).getText().toString());
        // The marker is expected to sit centred horizontally over the touched point and just above
        // it.
        assertEquals(-marker.getWidth() / 2, marker.getXOffset(0));
        assertEquals(-marker.getHeight(), marker.getYOffset(0));
        // Drawing with the highlight set passes only if rendering the marker throws nothing.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aTraceThatNoLongerExistsClosesTheScreen() {
        // No trace with id 42 was saved in this test.
        assertTrue(open(42).isFinishing());
    }
}
