package pl.zenteno.android.mobeacon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import unnamed.Logger;

/**
 * Opens the target of a notification or shortcut tap: a web page, a market page, an SMS to send
 * or the dialler. Used by BeaconNotificationActivity and SmartNotificationActionActivity.
 */
public class TargetOpener {
    private final static String TAG = Logger.formatTag("TargetOpener");

    /**
     * Browser type 1 opens a custom tab, any other value the default browser.
     */
    public static final int BROWSER_TYPE_CUSTOM_TABS = 1;

    public static void openWeb(Context context, String url, int browserType) {
        Uri uri = Uri.parse(url);
        if (browserType == BROWSER_TYPE_CUSTOM_TABS) {
            try {
                new CustomTabsIntent.Builder().build().launchUrl(context, uri);
            } catch (ActivityNotFoundException e) {
                Logger.logError(TAG, "openWeb: " + e.toString());
            }
        } else {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static void openMarket(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * smsTo is an "smsto:" URI; the body is filled in for the user to send.
     */
    public static void openSms(Context context, String smsTo, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo));
        intent.putExtra("sms_body", body);
        start(context, intent);
    }

    /**
     * tel is a "tel:" URI; the dialler opens with the number, the user places the call.
     */
    public static void openCall(Context context, String tel) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(tel)));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(TAG, "no activity for " + intent + ": " + e.toString());
        }
    }
}
