/*
 * Looks up the device's advertising ID through Google Play services. It returns a fixed fallback
 * string when the services are missing or need repair, or when the lookup fails with an I/O error.
 */
package pl.zenteno.android.rodo;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class AdvertisingIdKt {

    public static final String getAdvertisingId(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");

        try {
            // This lookup blocks and must not run on the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            Intrinsics.checkExpressionValueIsNotNull(adInfo, "adInfo");
            String id = adInfo.getId();
            // A null ID makes this check throw rather than return null.
            Intrinsics.checkExpressionValueIsNotNull(id, "adInfo.id");
            return id;
        } catch (GooglePlayServicesNotAvailableException | IOException | GooglePlayServicesRepairableException e) {
            return "00000000-0000-0000-0000-000000000000";
        }

    }
}
