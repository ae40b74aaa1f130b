/*
 * Runs the speedometer's start with the consent flow pointed at a local mock server through two
 * system properties. Each test builds MainActivity and waits until it either starts RodoActivity
 * for result or initialises ads. Where the screen shows, the test drives RodoActivity itself and
 * passes its result back to MainActivity. Accepting stores an agreement for the device's
 * advertising id and starts ads, and declining finishes the app and stores nothing. A stored
 * agreement for the same id skips both the screen and the server, while one for another id shows
 * the screen again.
 */
package pl.zenteno.android.rodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pl.pelnebex.speedometer.App;
import pl.pelnebex.speedometer.MainActivity;

/** The consent gate as the speedometer's start runs it, with the consent server on localhost. */
@RunWith(RobolectricTestRunner.class)
public class RodoGateTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    private Context context;
    private AgreementStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The same store the app uses, so agreements saved here are the ones the gate reads.
        store = RodoAppConnector.agreementStore(context);
        System.setProperty("rodo_display_url", server.url("/display").toString());
        System.setProperty("rodo_confirmation_url", server.url("/confirm").toString());
        // adsInitialized is static and outlives a test, so it is reset before each one.
        App.adsInitialized = false;
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps later tests from using this test's server address.
        System.clearProperty("rodo_display_url");
        System.clearProperty("rodo_confirmation_url");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 25 ms, about five seconds, idling the main looper each round so
        // callbacks posted from other threads run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private ShadowActivity.IntentForResult consentScreenOf(final MainActivity main) throws Exception {
        // The screen is only requested once the display check has answered, so the test waits for
        // it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RodoActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(RodoAppConnector.RODO_REQUEST_CODE, request.requestCode);
        return request;
    }

    private RodoActivity answer(MainActivity main, ShadowActivity.IntentForResult request, int button) {
        // Robolectric records a started activity without launching it, so RodoActivity is built
        // from the captured intent.
        RodoActivity rodo = Robolectric.buildActivity(RodoActivity.class, request.intent).setup().get();
        // The ads consent box is ticked before the chosen button, which the accept test reads back
        // as ads consent without partners consent.
        rodo.findViewById(R.id.rodo_consent_ads).performClick();
        rodo.findViewById(button).performClick();
        assertTrue(rodo.isFinishing());
        // RodoActivity's result code is handed back to MainActivity as its activity result, with
        // no data.
        shadowOf(main).receiveResult(request.intent, shadowOf(rodo).getResultCode(), null);
        return rodo;
    }

    @Test
    public void acceptStoresAgreementAndStartsAds() throws Exception {
        // display_rodo 1 makes the gate show the screen.
        server.enqueue(new MockResponse().setBody("{\"display_rodo\":1}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RodoActivity rodo = answer(main, consentScreenOf(main), R.id.rodo_accept);

        assertEquals(Activity.RESULT_OK, shadowOf(rodo).getResultCode());
        assertTrue(App.adsInitialized);
        Agreement agreement = store.readAgreement();
        // The stored id is the one the advertising id helper returns for this context.
        assertEquals(AdvertisingIdKt.getAdvertisingId(context), agreement.getGaid());
        assertTrue(agreement.getAdsConsent() && !agreement.getPartnersConsent());
        // The signing key is withheld: the send fails at the key, only the display check reached
        // the server, and the agreement stays due for a later start.
        assertTrue(AgreementUtilsKt.shouldSendToServer(agreement));
        // The single request is the display check.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void declineFinishesTheApp() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"display_rodo\":1}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RodoActivity rodo = answer(main, consentScreenOf(main), R.id.rodo_decline);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(rodo).getResultCode());
        assertTrue(main.isFinishing());
        assertFalse(App.adsInitialized);
        assertEquals(0L, store.readAgreement().getConfirmationDateTimeInMilis());
    }

    @Test
    public void storedAgreementForSameIdSkipsScreenAndKeepsUnsentConfirmationDue() throws Exception {
        // Same id, confirmed at 5000 ms but never sent to the server.
        store.saveAgreement(new Agreement(AdvertisingIdKt.getAdvertisingId(context), true, true, true, 5000L, 0L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> App.adsInitialized);

        // No screen and no request at all, not even the display check.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(0, server.getRequestCount());
        // The start leaves the unsent confirmation due rather than marking it sent.
        assertTrue(AgreementUtilsKt.shouldSendToServer(store.readAgreement()));
    }

    @Test
    public void agreementForAnotherIdShowsScreenAgain() throws Exception {
        // Sent at 6000 ms, but for a different id, so the stored agreement is ignored.
        store.saveAgreement(new Agreement("old-id", true, true, true, 5000L, 6000L));
        server.enqueue(new MockResponse().setBody("{\"display_rodo\":1}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult request = consentScreenOf(main);
        // The screen receives the current advertising id through an intent extra.
        assertEquals(AdvertisingIdKt.getAdvertisingId(context),
                request.intent.getStringExtra(RodoAppConnector.EXTRA_ADVERTISING_ID));
    }
}
