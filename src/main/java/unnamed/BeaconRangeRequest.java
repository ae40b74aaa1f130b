/*
 * Extends the common request with the major, minor and distance of a ranged beacon, and the copy
 * constructor starts it from an already filled BaseRequest. BeaconUtils.saveLastFoundBeacon reads
 * major and minor back out.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BeaconRangeRequest extends BaseRequest {
    /**
     * As primitives, these three fields default to 0 and are always written to JSON, unlike unset
     * string fields.
     */
    @SerializedName("major")
    private int major;

    @SerializedName("minor")
    private int minor;

    @SerializedName("distance")
    private double distance;

    public BeaconRangeRequest(BaseRequest baseRequest) {
        super(baseRequest);
    }

    public BeaconRangeRequest() {
        super();
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

}
