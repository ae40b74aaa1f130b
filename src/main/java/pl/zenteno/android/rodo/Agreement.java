package pl.zenteno.android.rodo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The user's answer on the consent screen for one advertising id. PreferencesAgreementStore keeps
 * it as Gson JSON under RodoConstants' agreement key.
 */
public final class Agreement {
    private final String gaid;
    private final boolean adsConsent;
    private final boolean partnersConsent;
    private final boolean analyticsConsent;
    private final long confirmationDateTimeInMilis;
    private final long confirmationSendToServerDateTimeInMilis;

    public Agreement(String gaid, boolean adsConsent, boolean partnersConsent, boolean analyticsConsent,
                     long confirmationDateTimeInMilis, long confirmationSendToServerDateTimeInMilis) {
        Intrinsics.checkParameterIsNotNull(gaid, "gaid");
        this.gaid = gaid;
        this.adsConsent = adsConsent;
        this.partnersConsent = partnersConsent;
        this.analyticsConsent = analyticsConsent;
        this.confirmationDateTimeInMilis = confirmationDateTimeInMilis;
        this.confirmationSendToServerDateTimeInMilis = confirmationSendToServerDateTimeInMilis;
    }

    // Each set bit of the mask replaces one parameter, in order, with its default: bit 1 gaid "",
    // bits 2, 4 and 8 the consents false, bits 16 and 32 the two times 0. Mask 63 gives all six.
    public Agreement(String gaid, boolean adsConsent, boolean partnersConsent, boolean analyticsConsent,
                     long confirmationDateTimeInMilis, long confirmationSendToServerDateTimeInMilis,
                     int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : gaid,
                (mask & 2) == 0 && adsConsent,
                (mask & 4) == 0 && partnersConsent,
                (mask & 8) == 0 && analyticsConsent,
                (mask & 16) != 0 ? 0L : confirmationDateTimeInMilis,
                (mask & 32) != 0 ? 0L : confirmationSendToServerDateTimeInMilis);
    }

    public final String getGaid() {
        return gaid;
    }

    public final boolean getAdsConsent() {
        return adsConsent;
    }

    public final boolean getPartnersConsent() {
        return partnersConsent;
    }

    public final boolean getAnalyticsConsent() {
        return analyticsConsent;
    }

    public final long getConfirmationDateTimeInMilis() {
        return confirmationDateTimeInMilis;
    }

    public final long getConfirmationSendToServerDateTimeInMilis() {
        return confirmationSendToServerDateTimeInMilis;
    }
}
