package pl.pelnebex.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Ads after the consent gate lets the start go on; every ad stand-in answers "no ad". */
@RunWith(RobolectricTestRunner.class)
public class AdsAfterConsentTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    @After
    public void tearDown() {
        System.clearProperty("rodo_display_url");
    }

    @Test
    public void adsStartOnceAndFallBackToAdMob() throws Exception {
        // display_rodo 0: no consent screen, the gate calls onRodoAccepted.
        server.enqueue(new MockResponse().setBody("{\"display_rodo\":0}"));
        System.setProperty("rodo_display_url", server.url("/display").toString());
        App.adsInitialized = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200 && !App.adsInitialized; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(App.adsInitialized);
        shadowOf(Looper.getMainLooper()).idle();

        // Mobisky found no full-screen ad: the AdMob interstitial was requested instead.
        assertNotNull(ReflectionHelpers.getField(main, "interstitialAd"));
        // Mobisky found no banner: it is hidden and the AdMob banner, asked instead, stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.mobisky_ad_view).getVisibility());
        View adMobBanner = main.findViewById(R.id.appAdView);
        assertNotNull(ReflectionHelpers.getField(adMobBanner, "adListener"));
        assertEquals(View.GONE, adMobBanner.getVisibility());

        Object adManager = ReflectionHelpers.getField(main, "adManager");
        main.onRodoAccepted();
        assertSame(adManager, ReflectionHelpers.getField(main, "adManager"));
    }
}
