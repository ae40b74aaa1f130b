/*
 * Reads and writes the app's settings as static helpers over one private SharedPreferences file:
 * screen orientation, the speed limit and its on/off switch, measure units, GPS frequency and
 * screen brightness. Each getter opens the file and returns a fixed default when its key was never
 * written. Each setter opens it again and stores one value with apply(). The units index stored
 * here is the same index that SpeedUtils.toSpeedUnit and TraceListAdapter use to pick a conversion
 * and a unit label.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// methods for handling saved shared preferences
public class AppPreferences {

    private static final String TAG = DebugLog.tag(AppPreferences.class);

    public static int getScreenOrientation(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        // Returns -1 until setScreenOrientation has stored a value.
        return settings.getInt("pl.pelnebex.speedometer.PREFERENCES_SCREEN_ORIENTATION", -1);
    }

    public static void setScreenOrientation(Context context, int orientation) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("pl.pelnebex.speedometer.PREFERENCES_SCREEN_ORIENTATION", orientation);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right afterwards already sees the new value.
        editor.apply();
    }

    public static float getMaxSpeed(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        // The value is kept in m/s, so the default of 16.67 shows as 16.67 × 3600 × 0.001 ≈ 60.0
        // through SpeedUtils.toSpeedUnit with the default units index 0.
        return settings.getFloat("pl.pelnebex.speedometer.PREFERENCES_MAX_SPEED", 16.67f); //default in m/s
    }

    public static boolean isSpeedRestricted(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        // Restriction stays off until setSpeedRestricted stores true.
        return settings.getBoolean("pl.pelnebex.speedometer.PREFERENCES_SPEED_RESTRICTION", false);
    }

    public static void setSpeedRestricted(Context context, boolean restricted) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pl.pelnebex.speedometer.PREFERENCES_SPEED_RESTRICTION", restricted);
        editor.apply();
    }

    public static void setMaxSpeed(Context context, float speed) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The speed stays in m/s; a value shown in the chosen unit maps back to m/s with
        // SpeedUtils.fromSpeedUnit.
        editor.putFloat("pl.pelnebex.speedometer.PREFERENCES_MAX_SPEED", speed);
        editor.apply();
    }

    public static int getMeasureUnits(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        // Index 0 also falls into the default branch of SpeedUtils.toSpeedUnit, and any stored
        // index must be a valid position in the unit label array that TraceListAdapter reads with
        // it.
        return settings.getInt("pl.pelnebex.speedometer.PREFERENCES_MEASURE_UNITS", 0); //default in km/h
    }

    public static void setMeasureUnits(Context context, int units) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("pl.pelnebex.speedometer.PREFERENCES_MEASURE_UNITS", units);
        editor.apply();
    }

    public static int getGpsFrequency(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        // Returns 1 until setGpsFrequency stores a value; the setter names its argument seconds.
        return settings.getInt("pl.pelnebex.speedometer.PREFERENCES_GPS_FREQUENCY", 1);
    }

    public static void setGpsFrequency(Context context, int seconds) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("pl.pelnebex.speedometer.PREFERENCES_GPS_FREQUENCY", seconds);
        editor.apply();
    }

    public static float getScreenBrightness(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        // Returns -1.0f until setScreenBrightness stores a value.
        return settings.getFloat("pl.pelnebex.speedometer.PREFERENCES_SCREEN_BRIGHTNESS", -1.0f);
    }

    public static void setScreenBrightness(Context context, float brightness) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("pl.pelnebex.speedometer.PREFERENCES_SCREEN_BRIGHTNESS", brightness);
        editor.apply();
    }


}
