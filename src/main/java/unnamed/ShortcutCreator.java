/*
 * Turns a PushMessage into a request to pin a launcher shortcut. create parses the shortcut type
 * and packs the target fields into an Intent for SmartNotificationActionActivity. It then picks
 * the label, fetches the icon through downloadBitmap and asks ShortcutManagerCompat to pin the
 * result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import java.io.InputStream;
import java.net.URL;

import pl.zenteno.android.smartpush.SmartNotificationActionActivity;

/**
 * Pins a launcher shortcut for a push; its tap opens SmartNotificationActionActivity, which opens
 * the shortcut's target.
 */
public class ShortcutCreator {
    private final static String TAG = Logger.formatTag("ShortcutCreator");

    public static final String EXTRA_SHORTCUT_TYPE = "shortcut_type";

    /**
     * Same codes as notification_type: 0 web, 1 market, 2 sms, 3 call.
     */
    public static final int TYPE_WEB = 0;
    public static final int TYPE_MARKET = 1;
    public static final int TYPE_SMS = 2;
    public static final int TYPE_CALL = 3;

    /**
     * Downloads the shortcut image, so call it off the main thread; without the image the
     * shortcut gets the library's play icon. The label is shortcut_title, or the notification
     * title when it has none.
     */
    public static void create(Context context, PushMessage push) {
        int type;
        // Blank or non-numeric codes fall back to web: "" and "abc" give 0, while " 2 " trims to
        // 2. A number outside 0 to 3, such as 7, is passed on unchanged.
        try {
            type = Integer.parseInt(push.getShortcutType().trim());
        } catch (NumberFormatException e) {
            type = TYPE_WEB;
        }
        Intent intent = new Intent(context, SmartNotificationActionActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Every target field goes into the intent whatever the type, so the receiving activity
        // chooses which ones to read; absent values travel as empty strings.
        intent.putExtra(EXTRA_SHORTCUT_TYPE, type);
        intent.putExtra("browser_type", push.getBrowserType().intValue());
        intent.putExtra("shortcut_web_url", push.getShortcutWebUrl());
        intent.putExtra("shortcut_market_name", push.getShortcutMarketName());
        intent.putExtra("shortcut_sms_number", push.getShortcutSmsNumber());
        intent.putExtra("shortcut_sms_body", push.getShortcutSmsBody());
        intent.putExtra("shortcut_call_number", push.getShortcutCallNumber());

        String label = push.getShortcutTitle().isEmpty() ? push.getTitle() : push.getShortcutTitle();
        Bitmap image = downloadBitmap(push.getShortcutImage());
        IconCompat icon = image != null
                ? IconCompat.createWithBitmap(image)
                : IconCompat.createWithResource(context, R.drawable.ic_mobeacon_play);

        // The id is built from the campaign, so two pushes of one campaign produce the same
        // shortcut id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "smartpush_" + push.getCampaignId())
                .setShortLabel(label)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // With a null callback, the returned flag is the only outcome seen here; it is false when
        // the launcher does not support pinning.
        boolean requested = ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        Logger.logDebug(TAG, "pin shortcut requested: " + requested);
    }

    private static Bitmap downloadBitmap(String url) {
        // An empty URL skips the network entirely. A failed connection, or an exception while
        // reading, is logged and also yields null, as does data that BitmapFactory cannot decode.
        if (url.isEmpty()) return null;
        try {
            InputStream input = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "image error: " + e.toString());
            return null;
        }
    }
}
