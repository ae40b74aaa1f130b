/*
 * Holds helpers shared by the page tests, plus checks on the history list. saveTrace stores a
 * trace dated 17.05.24 10:00 and returns its id, and openPage clicks a tab and finds the page's
 * fragment. historyList lays the list out so that its rows exist, while lastStarted and text read
 * what the app started or shows. Both tests save their traces before starting MainActivity, so the
 * list is built from what is already stored.
 */
package pl.pelnebex.speedometer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.models.Trace;
import unnamed.TraceRepository;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * The seconds are turned into milliseconds. Distance is in metres and maxSpeed in m/s, as the
     * expected "12.3" and "36 km/h" texts show.
     */
    public static long saveTrace(double distance, long seconds, double maxSpeed) {
        Trace trace = new Trace();
        trace.setDate(new LocalDateTime(2024, 5, 17, 10, 0));
        trace.setDistance(distance);
        trace.setTimeMillis(seconds * 1000);
        trace.setMaxSpeed(maxSpeed);
        return TraceRepository.saveTrace(RuntimeEnvironment.getApplication(), trace);
    }

    /** Starts the app on the given page and returns that page's fragment of the given class. */
    public static <T extends Fragment> T openPage(MainActivity activity, int tabId, Class<T> page) {
        activity.findViewById(tabId).performClick();
        // Draining the main looper lets the tab's fragment change take place before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return page.cast(f);
        }
        // This is reached when no fragment of the requested class is attached after the click.
        throw new AssertionError("no page " + page);
    }

    public static RecyclerView historyList(MainActivity activity) {
        RecyclerView list = openPage(activity, R.id.tab_log_view, HistoryFragment.class)
                .getView().findViewById(R.id.history_list);
        // Without an exact measure and layout, the RecyclerView binds no rows and getChildCount
        // would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The last activity started (the consent screen may come before it). */
    public static Intent lastStarted(MainActivity activity) {
        Intent last = null;
        // Drains the queue of started activities and keeps only the last one. It returns null when
        // nothing was started, and a later call sees only activities started after this call.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheTracesAndAConfirmedDeleteRemovesOne() {
        // 3691 s is 61.5 min, which is expected as "1h 2min". 12345 m over 3691 s is 3.34 m/s, or
        // 12.04 km/h, shown as "12 km/h".
        saveTrace(12345, 3691, 10);
        saveTrace(500, 100, 10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = historyList(activity);
        // Rows appear in the order the traces were saved.
        assertEquals(2, list.getChildCount());

        View row = list.getChildAt(0);
        assertEquals("17.05.24\n1h 2min", text(row, R.id.trace_detail_date));
        assertEquals("12 km/h", text(row, R.id.trace_avg_speed));
        assertEquals("36 km/h", text(row, R.id.trace_max_speed));
        assertEquals("12.3", text(row, R.id.trace_distance));
        assertEquals("17.05.24\n1min 40s", text(list.getChildAt(1), R.id.trace_detail_date));

        // A long press reveals the row's delete view. Clicking that view opens a confirmation
        // dialog, and only its positive button deletes.
        row.findViewById(R.id.item_layout).performLongClick();
        View deleteView = row.findViewById(R.id.trace_details);
        assertEquals(View.VISIBLE, deleteView.getVisibility());
        deleteView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is drained so that the deletion has run before the repository and the adapter
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TraceRepository.loadTraces(activity).size());
        assertEquals(1, list.getAdapter().getItemCount());

        // a trace saved later shows after the next history update (109)
        saveTrace(1000, 100, 8);
        activity.onValue(new unnamed.IndexedValue(109));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void averageIsCappedAtMaxAndTheRecordedTraceHasNoDeleteView() {
        // 1000 m in 100 s is 10 m/s, or 36 km/h, which is under the 20 m/s top speed, so the first
        // row shows that average unchanged.
        saveTrace(1000, 100, 20);
        saveTrace(1000, 100, 8); // 10 m/s on average, but 8 at most
        // With updates on, the last saved trace is treated as the one still being recorded.
        RuntimeEnvironment.getApplication().getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE)
                .edit().putBoolean("pl.pelnebex.speedometer.KEY_UPDATES_ON", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = historyList(activity);

        assertEquals("36 km/h", text(list.getChildAt(0), R.id.trace_avg_speed));
        View recorded = list.getChildAt(1);
        // 8 m/s × 3.6 = 28.8 km/h, rounded to 29 for both figures.
        assertEquals("29 km/h", text(recorded, R.id.trace_avg_speed));
        assertEquals("29 km/h", text(recorded, R.id.trace_max_speed));

        // the last trace is the one being recorded: a long press shows no delete view on it
        assertFalse(recorded.findViewById(R.id.item_layout).performLongClick());
        assertEquals(View.GONE, recorded.findViewById(R.id.trace_details).getVisibility());
        list.getChildAt(0).findViewById(R.id.item_layout).performLongClick();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.trace_details).getVisibility());
    }
}
