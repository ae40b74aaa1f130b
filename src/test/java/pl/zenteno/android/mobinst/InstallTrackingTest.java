package pl.zenteno.android.mobinst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest {

    /** Another exported receiver of the package, to which the referrer broadcast is forwarded. */
    public static class OtherReceiver extends BroadcastReceiver {
        static int received;

        @Override
        public void onReceive(Context context, Intent intent) {
            received++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        app.getSharedPreferences("pl.zenteno.android.mobinst.PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("tracking_url", server.url("/track").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private boolean sent() {
        return app.getSharedPreferences("pl.zenteno.android.mobinst.PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("event_sent", false);
    }

    @Test
    public void referrerBroadcastIsTrackedAndForwardedOnce() throws Exception {
        server.enqueue(new MockResponse());
        ActivityInfo other = new ActivityInfo();
        other.name = OtherReceiver.class.getName();
        other.packageName = app.getPackageName();
        other.exported = true;
        other.enabled = true;
        ComponentName component = new ComponentName(app, OtherReceiver.class);
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(other);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(component,
                new IntentFilter("com.android.vending.INSTALL_REFERRER"));
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=test").putExtra("action_type", 2).putExtra("event_name", "install");

        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, OtherReceiver.received);

        // The enqueued work, as the job scheduler hands it to the service.
        Robolectric.buildService(InstallService.class).create().get().onHandleWork(intent);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("referrer=utm_source%3Dtest") && body.contains("action_type=2")
                && body.contains("event_name=install") && body.contains("app_id=pl.pelnebex.speedometer"));
    }

    @Test
    public void keptEventIsSentWhenTheNetworkReturns() throws Exception {
        server.enqueue(new MockResponse());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        new unnamed.InstallTracker(app, "r", 1, "e");
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("referrer=r"));
        for (int i = 0; i < 100 && !sent(); i++) {
            Thread.sleep(50);
        }
        assertTrue(sent());
    }

    @Test
    public void simpleScreenStartsTrackerAndUnregistersOnDestroy() throws Exception {
        server.enqueue(new MockResponse());
        ActivityController<SimpleActivity> controller = Robolectric.buildActivity(SimpleActivity.class).setup();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getPath().equals("/track"));

        controller.destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }
}
