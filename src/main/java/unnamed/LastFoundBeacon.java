/*
 * Holds the major and minor pair that BeaconUtils stores as JSON; the no-argument constructor lets
 * Gson create it when reading the pair back.
 */
package unnamed;

public class LastFoundBeacon {
    private int major;
    private int minor;

    public LastFoundBeacon(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public LastFoundBeacon() {
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
