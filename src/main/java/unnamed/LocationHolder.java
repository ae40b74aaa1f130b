/*
 * Wraps one Location set at construction and exposes it through a getter only.
 */
package unnamed;

import android.location.Location;

public class LocationHolder {

    private Location location;

    public LocationHolder(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
