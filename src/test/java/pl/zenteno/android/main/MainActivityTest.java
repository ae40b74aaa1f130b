/*
 * Tests a demo activity that prints the stored preferences and can post a sample notification. The
 * first test seeds a preference and checks that it shows in the response view. It then advances
 * the main looper three seconds and expects the store to hold only a log flag. The second test
 * serves the sample's images from a local mock server set as the HTTP proxy and runs async tasks
 * inline. It then checks the posted notification's title, picture and click URL. TestGraph is
 * reset before each test.
 */
package pl.zenteno.android.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.NotificationSenderTest;
import unnamed.TestGraph;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file the activity lists and wipes; the name must match the one the activity
     * opens.
     */
    private final SharedPreferences preferences =
            app.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        TestGraph.reset();
    }

    @Test
    public void startListsThePreferencesThenWipesThemAfterThreeSecondsLeavingLog() {
        // commit writes synchronously, so the value is in place before the activity is built.
        preferences.edit().putString("campaign", "1226").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView response = activity.findViewById(R.id.tv_response);
        assertTrue(response.getText().toString().contains("campaign:1226"));
        assertEquals(16, activity.getResources().getStringArray(R.array.developer_ids).length);
        // Only work posted with a delay of up to three seconds runs. After it, the store must hold
        // just the log flag set to true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Collections.singletonMap("log", true), preferences.getAll());
    }

    @Test
    public void sampleNotificationIsShownAsABigPicture() throws Exception {
        // The sample's pictures are on the ad server: a proxy on localhost serves them.
        MockWebServer server = new MockWebServer();
        // One PNG answer is queued for each image the sample fetches.
        server.enqueue(NotificationSenderTest.png());
        server.enqueue(NotificationSenderTest.png());
        server.start();
        // These JVM-wide proxy properties send every HTTP connection through the mock server,
        // which answers from its queue whatever host is asked for.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // AsyncTask work runs on the calling thread, so the downloads finish during the click and
        // the idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.b_notification).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.shutdown();
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 1226 is the notification id, the same number found in the click URL's query.
        Notification notification = shadowOf(manager).getNotification(1226);
        assertEquals("Myjki do okien", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertTrue(notification.extras.containsKey(NotificationCompat.EXTRA_PICTURE));
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("notification_web_url")
                .contains("c=1226&t=n"));
    }
}
