/*
 * Tests the smart-push flow under Robolectric from three entry points: a request sent from
 * MainActivity, direct construction of SmartPush, and a shortcut push. The shadow job scheduler
 * records every enqueued JobWorkItem in a static list, and runWork feeds each recorded intent to a
 * SmartJobService whose repository is pointed at a MockWebServer. The tests check the request
 * body, the answer shown in the activity, the posted notification, the once-per-interval limit on
 * enqueued work, and the pinned shortcut's target. setUp clears the static graph, the recorded
 * work and MainActivity.responseText so that no test sees another's state.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import pl.zenteno.android.main.MainActivity;
import pl.zenteno.android.main.R;

import unnamed.PushMessage;
import unnamed.TestGraph;

/**
 * The recording shadow is registered for every test in the class, so each enqueue call made by the
 * app lands in WorkRecordingJobScheduler.work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartPushTest.WorkRecordingJobScheduler.class)
public class SmartPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This preferences file is the one the app reads; the interval test writes last_push_try and
     * time_between_notification into it directly.
     */
    private final SharedPreferences preferences =
            app.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES", Context.MODE_PRIVATE);
    /**
     * A new server is created for each test instance; it is started in setUp and shut down in
     * tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    /** Robolectric's job scheduler drops the work of enqueue; this one keeps it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkRecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * The list is static because Robolectric creates the shadow itself. Tests count its size
         * to learn how many enqueue calls happened since the last clear.
         */
        static final List<JobWorkItem> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The item is recorded before delegating, so Robolectric's own job bookkeeping still
            // runs.
            work.add(item);
            return super.enqueue(job, item);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestGraph.reset();
        WorkRecordingJobScheduler.work.clear();
        // responseText is static, so an earlier test's text would otherwise remain when the HTTP
        // 500 assertion runs.
        MainActivity.responseText = "";
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the queued work as against the server on localhost. */
    private void runWork() {
        // Building the service through Robolectric runs its create step, which fills the injected
        // fields; only the repository is then replaced, keeping the service's own preferences and
        // gson.
        SmartJobService service = Robolectric.buildService(SmartJobService.class).create().get();
        service.smartPushRepository = TestGraph.repositoryOver(server, service.sharedPreferences, service.gson);
        // The items are handled in enqueue order, synchronously on the test thread.
        for (JobWorkItem item : WorkRecordingJobScheduler.work) {
            service.onHandleWork(item.getIntent());
        }
        // Clearing the list stops a later runWork from replaying the same items, and lets the size
        // checks that follow count only new work.
        WorkRecordingJobScheduler.work.clear();
    }

    @Test
    public void requestSendsTheDeviceDataForTheChosenIdAndShowsTheAnswerAfterTenSeconds() throws Exception {
        // campaign_id 31 later serves as the notification id checked at the end of the test.
        String answer = "{\"campaign_id\":\"31\",\"notification_category\":\"1\",\"notification_title\":\"Hi\","
                + "\"notification_type\":\"0\",\"notification_web_url\":\"http://web.example\","
                + "\"time_between_notification\":3600000}";
        server.enqueue(new MockResponse().setBody(answer));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_developer)).setSelection(2);
        // Past the start's wipe of the preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The click only enqueues work; runWork performs the actual request.
        activity.findViewById(R.id.b_request).performClick();
        runWork();

        String body = server.takeRequest().getBody().readUtf8();
        // Spinner position 2 is the choice that this assertion expects to send developer_id 22.
        assertTrue(body, body.contains("\"developer_id\":\"22\""));
        TextView response = activity.findViewById(R.id.tv_response);
        // After 3 seconds the view shows the answer as key:value fields. After 7 more seconds (10
        // in all) it ends with the raw JSON on its own line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(response.getText().toString().contains("time_between_notification:3600000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(response.getText().toString().endsWith("\n" + answer));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(31));
    }

    @Test
    public void requestIsSentOncePerIntervalUnlessInTestMode() {
        long now = System.currentTimeMillis();
        // The last try was 1 hour ago and the interval is 2 hours: 3,600,000 < 7,200,000 ms, so
        // the plain constructor enqueues nothing.
        preferences.edit().putLong("last_push_try", now - 3600000L).putLong("time_between_notification", 7200000L).commit();
        new SmartPush(app, "1");
        assertEquals(0, WorkRecordingJobScheduler.work.size());

        server.enqueue(new MockResponse().setResponseCode(500));
        // The third argument, true, skips the interval check: one item is queued and last_push_try
        // is moved to the current time.
        new SmartPush(app, "1", true);
        assertEquals(1, WorkRecordingJobScheduler.work.size());
        assertTrue(preferences.getLong("last_push_try", 0) >= now);
        runWork();
        assertEquals("java.io.IOException: HTTP 500", MainActivity.responseText);

        // Now the last try is 7,200,000 ms ago, which reaches the interval, so the first
        // construction enqueues. It also refreshes last_push_try, so the second construction finds
        // no interval elapsed and the count stays at 1.
        preferences.edit().putLong("last_push_try", now - 7200000L).commit();
        new SmartPush(app, "1");
        new SmartPush(app, "1");
        assertEquals(1, WorkRecordingJobScheduler.work.size());
    }

    @Test
    public void shortcutPushPinsAShortcutThatOpensItsTarget() {
        // Gson's fromJson accepts this lenient form with unquoted names and single quotes.
        PushMessage push = new Gson().fromJson("{campaign_id:'41',notification_category:'2',"
                + "shortcut_title:'Call us',shortcut_type:'3',shortcut_call_number:'600'}", PushMessage.class);
        SmartJobService.showPush(app, push);

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Call us", pinned.get(0).getShortLabel().toString());
        Intent tap = pinned.get(0).getIntent();
        // The action activity finishes at once after starting the shortcut's target, which the
        // shadow application then returns as the next started activity.
        assertTrue(Robolectric.buildActivity(SmartNotificationActionActivity.class, tap).create().get().isFinishing());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:600", call.getDataString());
    }
}
