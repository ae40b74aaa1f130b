/*
 * Bundles a UUID, a list of beacons and a timestamp under the JSON keys UUID, beacons and
 * dateTime. The constructor keeps the caller's list itself, so later changes to that list show up
 * in the report.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.joda.time.DateTime;

public class BeaconsReport {

    @SerializedName("UUID")
    private String uuid;

    @SerializedName("beacons")
    private List<Beacon> beacons;

    @SerializedName("dateTime")
    private DateTime dateTime;

    public BeaconsReport(String uuid, List<Beacon> beacons, DateTime dateTime) {
        super();
        this.uuid = uuid;
        this.beacons = beacons;
        this.dateTime = dateTime;
    }

}
