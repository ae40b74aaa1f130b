/*
 * Keeps a record of the last found beacon in the app's private SharedPreferences.
 * saveLastFoundBeacon writes its major and minor as JSON with a timestamp, isLastFoundBeacon
 * compares a sighted beacon against that record, and isLastFoundBeaconExpired checks the
 * timestamp's age. The three share one preferences file and its keys, so renaming one means
 * renaming all. Two separate helpers classify screen size and merge serialized server entry lists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.joda.time.DateTime;

public class BeaconUtils {
    private final static String TAG = Logger.formatTag("Utils");

    /**
     * The argument must be a BeaconRangeRequest, or the cast throws ClassCastException. Both keys
     * go into one editor, and apply updates the in-memory preferences at once while writing to
     * disk in the background.
     */
    public static void saveLastFoundBeacon(Context context, Gson gson, BaseRequest beaconRangeRequest) {
        LastFoundBeacon lastFoundBeacon = new LastFoundBeacon(
                ((BeaconRangeRequest) beaconRangeRequest).getMajor(),
                ((BeaconRangeRequest) beaconRangeRequest).getMinor());
        SharedPreferences prefs = context.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES", Context.MODE_PRIVATE);
        String json = gson.toJson(lastFoundBeacon);
        String time = DateTime.now().toString(DateFormats.DATE_TIME_FORMAT);
        prefs.edit().putString("pl.zenteno.android.mobeacon.LAST_FOUND_BEACON", json).putString("pl.zenteno.android.mobeacon.LAST_FOUND_BEACON_TIME", time).apply();
        Logger.logDebug(TAG, "saveLastFoundBeaconToPrefs, time:" + time);
    }

    /**
     * Matches on major (id2) and minor (id3) only, so a beacon with another UUID but the same pair
     * counts as the last one. With no stored record the result is false.
     */
    public static boolean isLastFoundBeacon(Context context, Gson gson, Beacon beacon) {
        SharedPreferences prefs = context.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES", Context.MODE_PRIVATE);
        String json = prefs.getString("pl.zenteno.android.mobeacon.LAST_FOUND_BEACON", null);
        if (json != null) {
            LastFoundBeacon lastFoundBeacon = gson.fromJson(json, LastFoundBeacon.class);
            if (lastFoundBeacon != null &&
                    lastFoundBeacon.getMajor() == beacon.getId2().toInt() &&
                    lastFoundBeacon.getMinor() == beacon.getId3().toInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A record saved at 10:00:00 counts as expired from just after 10:10:00, and with no stored
     * time the result is false. The string is parsed with the formatter that wrote it, and a
     * malformed value makes Joda throw IllegalArgumentException.
     */
    public static boolean isLastFoundBeaconExpired(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES", Context.MODE_PRIVATE);
        String dateTimeStr = prefs.getString("pl.zenteno.android.mobeacon.LAST_FOUND_BEACON_TIME", null);
        if (dateTimeStr != null) {
            DateTime dt = DateFormats.DATE_TIME_FORMAT.parseDateTime(dateTimeStr);
            if (dt != null && dt.plusMinutes(10).isBeforeNow()) {
                return true;
            }
        }
        return false;
    }

    public static String getScreenSizeCategory(Context context) {
        String result = "";

        // Masking screenLayout keeps only the size bits. XLARGE and LARGE both give "2", while
        // small, normal and undefined sizes all give "1".
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            result = "2"; // XLARGE
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            result = "2"; // LARGE
        } else {
            result = "1"; // SMALL LUB NORMAL
        }

        return result;
    }

    /**
     * Two nulls give an empty string. A list whose parsing throws IllegalArgumentException counts
     * as empty, and the union drops entries that ServerEntry treats as equal. The result joins
     * each entry's serialize output in the set's iteration order.
     */
    public static String mergeUuidSets(String uuidsA, String uuidsB) {

        if (uuidsA == null && uuidsB == null) {
            return "";
        }

        Set<ServerEntry> setA = null;
        Set<ServerEntry> setB = null;
        try {
            setA = ServerEntry.parseAll(uuidsA);
        } catch (IllegalArgumentException e) {
            setA = new HashSet<ServerEntry>();
        }
        try {
            setB = ServerEntry.parseAll(uuidsB);
        } catch (IllegalArgumentException e) {
            setB = new HashSet<ServerEntry>();
        }
        // MERGUJ
        setA.addAll(setB);
        // ZBUDUJ USL
        StringBuilder stringBuilder = new StringBuilder();
        for (ServerEntry serverEntry : setA) {
            stringBuilder.append(serverEntry.serialize());
        }

        return stringBuilder.toString();
    }

}
