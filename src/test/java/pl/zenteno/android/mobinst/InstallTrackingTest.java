/*
 * Tests install-referrer tracking against a mock server, whose URL is stored in the tracker's
 * preferences before each test. Events are posted as URL-encoded bodies with a referrer, an action
 * type and an event name. An event that cannot be sent stays in preferences, under a key
 * containing "referrer.", until the server accepts it. The tests cover four cases: forwarding the
 * referrer broadcast to another receiver, retrying on a connectivity broadcast, two events in
 * flight at once, and a kept event sent again when a simple screen starts. That screen holds a
 * connectivity receiver until it is destroyed.
 */
package pl.zenteno.android.mobinst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppInitializer;
import unnamed.InstallTracker;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackingTest {

    /** Another exported receiver of the package, to which the referrer broadcast is forwarded. */
    public static class OtherReceiver extends BroadcastReceiver {
        /**
         * Static, so the test can read the count without a reference to the receiver instance the
         * framework creates.
         */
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
        // Every send in these tests reaches the mock server through this URL; commit makes it
        // visible before any tracker reads it.
        preferences().edit().putString("tracking_url", server.url("/track").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SharedPreferences preferences() {
        return app.getSharedPreferences("pl.zenteno.android.mobinst.PREFERENCES", Context.MODE_PRIVATE);
    }

    /** Waits until the server has accepted every kept event. */
    private void awaitAllSent() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, searching the joined key names for
        // "referrer."; the final assertion fails if one remains.
        for (int i = 0; i < 100 && preferences().getAll().keySet().toString().contains("referrer."); i++) {
            Thread.sleep(50);
        }
        assertFalse(preferences().getAll().keySet().toString().contains("referrer."));
    }

    private int connectivityReceivers() {
        // Counts the receivers registered for the connectivity action, which shows whether a
        // screen or tracker is still listening.
        return shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size();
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
        // The other receiver is registered in the shadow package manager with a filter for the
        // referrer action, so a lookup for that action finds it.
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(other);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(component,
                new IntentFilter("com.android.vending.INSTALL_REFERRER"));
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=test").putExtra("action_type", 2).putExtra("event_name", "install");

        app.sendBroadcast(intent);
        // Idling the looper delivers the broadcast; exactly one delivery to the other receiver is
        // expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, OtherReceiver.received);

        // The enqueued work, as the job scheduler hands it to the service.
        Robolectric.buildService(InstallService.class).create().get().onHandleWork(intent);
        // takeRequest blocks up to ten seconds, so a send made on another thread is still caught.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        // The body is URL-encoded: the '=' inside the referrer value becomes %3D.
        assertTrue(body, body.contains("referrer=utm_source%3Dtest") && body.contains("action_type=2")
                && body.contains("event_name=install") && body.contains("app_id=pl.pelnebex.speedometer"));
    }

    @Test
    public void keptEventIsSentWhenTheNetworkReturns() throws Exception {
        server.enqueue(new MockResponse());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tracker built next keeps its event; 500 ms without a request
        // counts as nothing sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The constructor alone starts tracking the event; no further call is made.
        new InstallTracker(app, "r", 1, "e");
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast, delivered on idle, sends the kept event now that a connected Wi-Fi
        // network is active.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("referrer=r"));
        // The event must also leave storage once the server accepts it.
        awaitAllSent();
    }

    @Test
    public void eventMadeWhileAnotherGoesOutIsSentTooAndEachOnce() throws Exception {
        // release lets the held answer go, and first turns false after the first request so only
        // that one waits.
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicBoolean first = new AtomicBoolean(true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (first.getAndSet(false)) {
                    // The first event's answer is held back while the second one is made.
                    release.await(10, TimeUnit.SECONDS);
                }
                return new MockResponse();
            }
        });
        new InstallTracker(app, "first", 1, "e");
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("referrer=first"));
        // The second event must go out while the first is still unanswered, not wait behind it.
        new InstallTracker(app, "second", 1, "e");
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("referrer=second"));
        release.countDown();
        awaitAllSent();

        // Initialising the app resends any kept event. No request within 500 ms and a total of two
        // show that each event was sent once and none was left kept.
        AppInitializer.init(app);
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void keptEventSurvivesTheSimpleScreenStartAndIsSent() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // The tracker's receiver is unregistered at once so the restored network cannot trigger a
        // send, and the event stays kept.
        app.unregisterReceiver(new InstallTracker(app, "kept", 1, "e").getReceiver());
        shadowOf(manager).setActiveNetworkInfo(network);
        // An address the client cannot parse: the send fails before the network and keeps the event.
        preferences().edit().putString("tracking_url", "not an address").commit();
        // With the address unparseable, anything init sends fails too and stays kept.
        AppInitializer.init(app);
        // The real address is restored before the screen starts so its sends reach the server.
        preferences().edit().putString("tracking_url", server.url("/track").toString()).commit();

        ActivityController<SimpleActivity> controller = Robolectric.buildActivity(SimpleActivity.class).setup();
        assertEquals(1, connectivityReceivers());
        String bodies = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()
                + " " + server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // One body carries the kept event and the other an empty referrer. The trailing '&' stops
        // "referrer=kept" from matching a longer value.
        assertTrue(bodies, bodies.contains("referrer=kept&") && bodies.contains("referrer=&"));
        awaitAllSent();

        controller.destroy();
        // Destroying the screen must unregister its receiver.
        assertEquals(0, connectivityReceivers());
    }
}
