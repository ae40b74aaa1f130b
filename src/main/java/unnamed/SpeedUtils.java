/*
 * Static helpers shared across the app: theme selection, speed unit conversion, rounding, decimal
 * input checks, dp and bitmap sizing, duration text and audience pageview events. The theme index
 * lives in the same private preferences file that AppPreferences uses. restartWithTheme writes the
 * index and recreates the activity, and applyTheme or getThemeResId map it to a style. The
 * conversions take speed in m/s plus a units index from AppPreferences.getMeasureUnits.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;

import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.regex.Pattern;

import org.joda.time.LocalDateTime;

import pl.pelnebex.speedometer.R;

public class SpeedUtils {

    private static final String TAG = DebugLog.tag(SpeedUtils.class);

    public static void restartWithTheme(Activity activity, int theme) {
        // Saving before finish() and startActivity() means the new instance of the same activity
        // class already finds the chosen index when it reads the theme.
        saveTheme(activity.getApplicationContext(), theme);
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }

    /**
     * setTheme only affects views inflated afterwards, so this call belongs before setContentView;
     * index 0, which is the default, and any index outside 1 to 4 select the Blue style.
     */
    public static void applyTheme(Activity activity) {
        int themeIndex = getThemeIndex(activity.getApplicationContext());
        switch (themeIndex) {
            case 1:
                activity.setTheme(R.style.AppTheme_Black);
                break;
            case 2:
                activity.setTheme(R.style.AppTheme_Yellow);
                break;
            case 3:
                activity.setTheme(R.style.AppTheme_White);
                break;
            case 4:
                activity.setTheme(R.style.AppTheme_Pink);
                break;
            default:
                activity.setTheme(R.style.AppTheme_Blue);
                break;
        }
    }

    public static int getThemeResId(Activity activity) {
        int themeIndex = getThemeIndex(activity.getApplicationContext());
        // Uses the same index-to-style table as applyTheme, so the two switches must change
        // together.
        switch (themeIndex) {
            case 1:
                return R.style.AppTheme_Black;
            case 2:
                return R.style.AppTheme_Yellow;
            case 3:
                return R.style.AppTheme_White;
            case 4:
                return R.style.AppTheme_Pink;
            default:
                return R.style.AppTheme_Blue;
        }
    }

    public static double toSpeedUnit(float speed, int measureUnits) {
        // Multiplies m/s by a per-unit factor: index 0 gives ×3.6 (10 m/s → 36.0), index 1 ×2.16,
        // index 3 ×1.8 and index 4 ×60; index 2 returns the value unchanged, and unknown indexes
        // use the index 0 factor.
        switch (measureUnits) {
            case 1:
                return speed * 3600.0f * 0.0006;
            case 2:
                return speed;
            case 3:
                return speed * 3600.0f * 0.0005;
            case 4:
                return speed * 60.0f;
            default:
                return speed * 3600.0f * 0.001;
        }
    }

    public static double fromSpeedUnit(float speed, int measureUnits) {
        // Divides by the same factors, so fromSpeedUnit(36, 0) = 36 / 3600 / 0.001 = 10 m/s.
        switch (measureUnits) {
            case 1:
                return (speed / 3600.0f) / 0.0006;
            case 2:
                return speed;
            case 3:
                return (speed / 3600.0f) / 0.0005;
            case 4:
                return speed / 60.0f;
            default:
                return (speed / 3600.0f) / 0.001;
        }
    }

    private static void saveTheme(Context context, int theme) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("pl.pelnebex.speedometer.PREFERENCES_THEME", theme);
        editor.putBoolean("pl.pelnebex.speedometer.PREFERENCES_THEME_CHANGED", true);
        editor.apply();
    }

    public static int getThemeIndex(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        return settings.getInt("pl.pelnebex.speedometer.PREFERENCES_THEME", 0);
    }

    public static double roundTo(double val, int places) {
        // new BigDecimal(double) takes the exact binary value before HALF_UP is applied, so
        // roundTo(1.25, 1) gives 1.3; negative places throw.
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(val);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static boolean isValidDecimal(int precision, int after, String value) {
        // Matches up to precision digits, optionally followed by a dot and up to after digits, or
        // an empty string, or a lone dot: with 3 and 2, "12.5", "12." and "." match, but "1234"
        // does not.
        Pattern p = Pattern.compile("[0-9]{0,"
                + precision
                + "}+((\\.[0-9]{0,"
                + after
                + "})?)||(\\.)?");

        return p.matcher(value).matches();
    }

    public static Date toDate(LocalDateTime localDateTime) {
        return localDateTime.toDate();
    }

    public static int dpToPx(Context context, int dp) {
        // The float result is truncated, so 10 dp at density 2.625 gives 26.25 and returns 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    public static Bitmap loadScaledBitmap(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Stretches the image to exactly width by height without keeping its aspect ratio; filter
        // false means no smoothing.
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    public static String formatDuration(Context context, long seconds) {
        Context appContext = context.getApplicationContext();
        long h, m, s;
        // Under an hour the text shows minutes and seconds; from an hour on it rounds to the
        // nearest minute first. For example, 3599 s gives 59 min 59 s, while 7199 s gives m = 119,
        // rounded up to 120, which shows as 2 h 0 min.
        s = seconds % 60;
        m = (seconds / 60);
        String result;
        if (m / 60 == 0) {
            result = m + appContext.getString(R.string.minute_chars) + " " + s + appContext.getString(R.string.second_chars);
        } else {
            if (s > 30) {m++; }
            h = m / 60;
            m = m % 60;
            result = h + appContext.getString(R.string.hour_chars) + " " + m + appContext.getString(R.string.minute_chars);
        }
        return result;
    }

    public static void sendPageview(Context context, boolean isFull) {
        Log.d("GEMIUS", "sendGemiusRequest: ");
        final AudienceEvent event = new AudienceEvent(context);
        event.setEventType(isFull ? BaseEvent.EventType.FULL_PAGEVIEW : BaseEvent.EventType.PARTIAL_PAGEVIEW);
        event.sendEvent();
    }

    public static void sendPartialPageview(Context context) {
        sendPageview(context, false);
    }

    /**
     * Same factors as the float overload, but computed entirely in double.
     */
    public static double toSpeedUnit(double speed, int measureUnits) {
        switch (measureUnits) {
            case 1:
                return speed * 3600.0 * 0.0006;
            case 2:
                return speed;
            case 3:
                return speed * 3600.0 * 0.0005;
            case 4:
                return speed * 60.0;
            default:
                return speed * 3600.0 * 0.001;
        }
    }
}
