/*
 * Checks the consent rules: when the consent screen must show, and when a confirmation still has
 * to go to the server. It also checks how the preference store reads, saves and clears an
 * agreement, and the default system of a confirmation.
 */
package pl.zenteno.android.rodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementRulesTest {
    /**
     * Confirmed at 5999 ms for id-1 and never sent, since the send time is 0. The three flags are
     * ads, partners and analytics consent, as the getters below read them back.
     */
    private final Agreement given = new Agreement("id-1", true, false, true, 5999L, 0L);

    @Test
    public void screenShownWithoutConfirmationOrForAnotherId() {
        // An agreement with no id and zero confirmation time shows the screen.
        assertTrue(AgreementUtilsKt.shouldShowRodoView(new Agreement(null, false, false, false, 0L, 0L, 63, null), "id-1"));
        assertFalse(AgreementUtilsKt.shouldShowRodoView(given, "id-1"));
        // A stored confirmation for another id counts as none.
        assertTrue(AgreementUtilsKt.shouldShowRodoView(given, "id-2"));
    }

    @Test
    public void confirmationSentUntilItsTimeIsStored() {
        assertTrue(AgreementUtilsKt.shouldSendToServer(given));
        // Sending is no longer due once a send time is stored, here equal to the confirmation
        // time.
        assertFalse(AgreementUtilsKt.shouldSendToServer(new Agreement("id-1", true, false, true, 5999L, 5999L)));
        assertFalse(AgreementUtilsKt.shouldSendToServer(new Agreement(null, false, false, false, 0L, 0L, 63, null)));
        // Milliseconds become seconds by integer division: 5999 / 1000 = 5.
        assertEquals(5L, AgreementUtilsKt.confirmationTimestampInSeconds(given));
    }

    @Test
    public void storeGivesDefaultThenKeepsTheAgreement() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesAgreementStore store = new PreferencesAgreementStore(
                context.getSharedPreferences(RodoConstants.companion.getPreferencesName(), Context.MODE_PRIVATE));
        // An empty store gives an agreement with an empty id and zero times, not null.
        Agreement empty = store.readAgreement();
        assertEquals("", empty.getGaid());
        assertEquals(0L, empty.getConfirmationDateTimeInMilis());

        store.saveAgreement(new Agreement("id-1", true, false, true, 5999L, 6000L));
        Agreement read = store.readAgreement();
        assertEquals("id-1", read.getGaid());
        assertTrue(read.getAdsConsent() && !read.getPartnersConsent() && read.getAnalyticsConsent());
        assertEquals(5999L, read.getConfirmationDateTimeInMilis());
        assertEquals(6000L, read.getConfirmationSendToServerDateTimeInMilis());

        // After clearing, reading falls back to that default.
        store.clearData();
        assertEquals(0L, store.readAgreement().getConfirmationDateTimeInMilis());
    }

    @Test
    public void confirmationSystemDefaultsToAndroid() {
        // A null system becomes "android", so both confirmations are equal.
        assertEquals(new RodoConfirmation("app", "id-1", "android", 5L), new RodoConfirmation("app", "id-1", null, 5L, 4, null));
    }
}
