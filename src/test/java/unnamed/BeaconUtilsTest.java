/*
 * Tests BeaconUtils against the real application preferences. It saves a last-found beacon and
 * matches scanned beacons by major and minor. It checks the ten-minute expiry, the screen-size
 * category under default and large qualifiers, and the merging of "#$#"-separated UUID sets.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import org.altbeacon.beacon.Beacon;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * GsonModule's gson is used so that saved values use the same formats the app uses.
     */
    private final Gson gson = new GsonModule().createGson();

    /**
     * Every test beacon has the same UUID, so only major and minor can decide a match.
     */
    private static Beacon beacon(String major, String minor) {
        return new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6")
                .setId2(major).setId3(minor).build();
    }

    @Test
    public void lastFoundBeaconIsMatchedByMajorAndMinorAndExpiresAfterTenMinutes() {
        BeaconRangeRequest request = new BeaconRangeRequest();
        request.setMajor(5);
        request.setMinor(7);
        BeaconUtils.saveLastFoundBeacon(app, gson, request);

        assertTrue(BeaconUtils.isLastFoundBeacon(app, gson, beacon("5", "7")));
        assertFalse(BeaconUtils.isLastFoundBeacon(app, gson, beacon("5", "8")));
        assertFalse(BeaconUtils.isLastFoundBeaconExpired(app));

        // This overwrites the saved time with one 11 minutes in the past, beyond the 10-minute
        // limit.
        app.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("pl.zenteno.android.mobeacon.LAST_FOUND_BEACON_TIME",
                        DateTime.now().minusMinutes(11).toString(DateFormats.DATE_TIME_FORMAT)).commit();
        assertTrue(BeaconUtils.isLastFoundBeaconExpired(app));

        // Default qualifiers give category "1"; the "large" qualifier gives "2".
        assertEquals("1", BeaconUtils.getScreenSizeCategory(app));
        RuntimeEnvironment.setQualifiers("large");
        assertEquals("2", BeaconUtils.getScreenSizeCategory(app));
    }

    @Test
    public void uuidSetsAreMergedWithoutDuplicatesAndABadSideCountsAsEmpty() {
        // The entry "b;2;q;e" appears on both sides but only once in the result, so the "#$#"
        // split yields 3 parts. The regex escapes "$".
        String merged = BeaconUtils.mergeUuidSets("a;1;p;d#$#b;2;q;e", "b;2;q;e#$#c;3;r;f");
        assertEquals(3, merged.split("#\\$#").length);
        assertTrue(merged.contains("a;1;p;d#$#") && merged.contains("c;3;r;f#$#"));
        // The right side holds a two-part entry, so the whole side counts as empty and only the
        // left entry survives, followed by the separator.
        assertEquals("a;1;p;d#$#", BeaconUtils.mergeUuidSets("a;1;p;d", "c;3;r;f#$#bad;entry"));
        assertEquals("c;3;r;f#$#", BeaconUtils.mergeUuidSets("only;three;parts", "c;3;r;f"));
        // Two null inputs give an empty string rather than null.
        assertEquals("", BeaconUtils.mergeUuidSets(null, null));
        // An empty data part, and one holding ';', are kept whole.
        assertEquals("a;1;p;#$#", BeaconUtils.mergeUuidSets("a;1;p;#$#", "a;1;p;"));
        assertEquals("a;1;p;d;e#$#", BeaconUtils.mergeUuidSets("a;1;p;d;e", "a;1;p;d;e#$#"));
    }
}
