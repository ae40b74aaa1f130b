/*
 * Tests the consent network client against a MockWebServer rule. The display check reports success
 * to the listener only for a JSON body with display_rodo equal to 1. Other values, a non-JSON body
 * and a server error all report failure. Sending a confirmation throws IllegalArgumentException
 * before any request is made.
 */
package pl.zenteno.android.rodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectorImplTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    /**
     * Outcomes arrive through the listener's callbacks, and a blocking queue hands them to the
     * test thread.
     */
    private final BlockingQueue<Boolean> outcomes = new LinkedBlockingQueue<>();
    private final NetworkActionListener listener = new NetworkActionListener() {
        @Override
        public void onSuccess() {
            outcomes.add(true);
        }

        @Override
        public void onFailure() {
            outcomes.add(false);
        }
    };

    /**
     * Queues one answer, runs a check with an empty second argument and a null last one, then
     * waits up to ten seconds for one outcome. A null result means no callback came.
     */
    private Boolean displayCheck(MockResponse answer) throws InterruptedException {
        server.enqueue(answer);
        new NetworkConnectorImpl().checkRodoDisplay(server.url("/display").toString(), "", listener, null);
        return outcomes.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void displayCheckSucceedsOnlyForDisplayRodo1() throws Exception {
        assertEquals(true, displayCheck(new MockResponse().setBody("{\"display_rodo\":1}")));
        assertEquals(false, displayCheck(new MockResponse().setBody("{\"display_rodo\":0}")));
        assertEquals(false, displayCheck(new MockResponse().setBody("<html>busy</html>")));
        assertEquals(false, displayCheck(new MockResponse().setResponseCode(500)));
    }

    @Test
    public void confirmationFailsAtTheWithheldKeyBeforeAnyRequest() {
        RodoConfirmation confirmation = new RodoConfirmation("app", "id-1", "android", 5L);
        assertThrows(IllegalArgumentException.class, () -> new NetworkConnectorImpl()
                .sendConfirmation(server.url("/confirm").toString(), confirmation, listener, null));
        // Zero requests shows the failure came before anything was sent.
        assertEquals(0, server.getRequestCount());
    }
}
