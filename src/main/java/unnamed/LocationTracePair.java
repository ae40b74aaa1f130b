/*
 * Keeps a Location and a Trace together as one value; both are set once in the constructor and are
 * only read afterwards.
 */
package unnamed;

import android.location.Location;

import pl.pelnebex.speedometer.models.Trace;

public class LocationTracePair {
    private Location location;
    private Trace trace;

    public LocationTracePair(Location location, Trace trace) {
        this.location = location;
        this.trace = trace;
    }

    public Location getLocation() {
        return location;
    }

    public Trace getTrace() {
        return trace;
    }
}
