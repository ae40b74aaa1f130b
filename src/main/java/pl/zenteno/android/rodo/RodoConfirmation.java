/*
 * Holds one consent confirmation: app, device, system and acceptance time. Gson serializes it
 * under the annotated JSON keys for NetworkConnectorImpl to sign. Equality and hashing cover all
 * four fields, and the second constructor can fill in a default system.
 */
package pl.zenteno.android.rodo;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RodoConfirmation {
    @SerializedName("app_id")
    private final String appId;
    @SerializedName("device_id")
    private final String deviceId;
    @SerializedName("system")
    private final String system;
    /**
     * The JSON key is exactly this annotated string, not the field name.
     */
    @SerializedName("acccept_datetime")
    private final long acceptDatetime;

    public RodoConfirmation(String appId, String deviceId, String system, long acceptDatetime) {
        Intrinsics.checkParameterIsNotNull(appId, "appId");
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(system, "system");
        this.appId = appId;
        this.deviceId = deviceId;
        this.system = system;
        this.acceptDatetime = acceptDatetime;
    }

    // system defaults to "android" when bit 4 of the mask is set
    public RodoConfirmation(String appId, String deviceId, String system, long acceptDatetime, int mask, DefaultConstructorMarker marker) {
        // Mask 4 or 6 replaces the given system with "android"; mask 0 or 3 keeps the given value.
        this(appId, deviceId, (mask & 4) != 0 ? "android" : system, acceptDatetime);
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise the type and all four fields must match.
        if (this != obj) {
            if (obj instanceof RodoConfirmation) {
                RodoConfirmation other = (RodoConfirmation) obj;
                if (Intrinsics.areEqual(appId, other.appId) && Intrinsics.areEqual(deviceId, other.deviceId) && Intrinsics.areEqual(system, other.system) && acceptDatetime == other.acceptDatetime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = appId != null ? appId.hashCode() : 0;
        hash = (hash * 31 + (deviceId != null ? deviceId.hashCode() : 0)) * 31 + (system != null ? system.hashCode() : 0);
        // The long is folded into an int by XOR of its high and low 32 bits, the same way
        // Long.hashCode does.
        hash = hash * 31 + ((int) (acceptDatetime ^ acceptDatetime >>> 32));
        return hash;
    }

    @Override
    public String toString() {
        return "RodoConfirmation(appId=" + appId + ", deviceId=" + deviceId + ", system=" + system + ", accceptDatetime=" + acceptDatetime + ")";
    }
}
