/*
 * Derives three facts from a stored Agreement: its confirmation time in seconds, whether that
 * confirmation has yet to reach the server, and whether the consent view must be shown again.
 */
package pl.zenteno.android.rodo;

import kotlin.jvm.internal.Intrinsics;

public final class AgreementUtilsKt {
    public static final long confirmationTimestampInSeconds(Agreement agreement) {
        Intrinsics.checkParameterIsNotNull(agreement, "receiver$0");
        // Integer division truncates; for example, 1500 ms gives 1.
        return agreement.getConfirmationDateTimeInMilis() / 1000;
    }

    public static final boolean shouldSendToServer(Agreement agreement) {
        Intrinsics.checkParameterIsNotNull(agreement, "receiver$0");

        // True while the last send time is older than the last confirmation; for example, sent 0
        // and confirmed 5000 means a send is due.
        return agreement.getConfirmationSendToServerDateTimeInMilis() < agreement.getConfirmationDateTimeInMilis();
    }

    public static final boolean shouldShowRodoView(Agreement agreement, String advertisingId) {
        Intrinsics.checkParameterIsNotNull(agreement, "receiver$0");
        Intrinsics.checkParameterIsNotNull(advertisingId, "advertisingId");

        // A value of zero or below means the agreement was never confirmed.
        if (agreement.getConfirmationDateTimeInMilis() <= 0L) {
            return true;
        }

        // A stored ID that differs from the current one, including a stored null, means the view
        // must be shown again.
        if (!Intrinsics.areEqual(agreement.getGaid(), advertisingId)) {
            return true;
        }

        return false;
    }
}
