/*
 * Builds and posts a system notification from a NotificationData. The category picks the layout,
 * the type picks what a tap opens, and the campaign ID becomes the notification ID. send runs the
 * work on an AsyncTask background thread, because building downloads the large icon and, for big
 * pictures, the picture over HTTP. Every tap target is an Activity PendingIntent to
 * BeaconNotificationActivity carrying an action string and extras, with request codes from one
 * shared counter. Parse failures become 0, download failures become missing images, and exceptions
 * from notify are caught and logged.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import pl.zenteno.android.mobeacon.BeaconNotificationActivity;

public class NotificationSender {

    /**
     * Both fields are set once in the constructor and read by NotificationTask on its background
     * thread.
     */
    NotificationData data;
    Context context;

    public NotificationSender(Context context, NotificationData data) {
        this.context = context;
        this.data = data;
    }

    /**
     * doInBackground runs off the main thread, where Android forbids the network I/O that
     * downloadBitmap performs.
     */
    class NotificationTask extends AsyncTask<Void, Boolean, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            NotificationSender.createAndSendNotification(context, data);
            return null;
        }
    }

    /**
     * An AsyncTask can execute only once, so each call creates a new task. Calling send twice
     * posts the notification twice, and the second replaces the first under the same ID.
     */
    public void send() {
        NotificationTask task = new NotificationTask();
        task.execute();
    }

    /**
     * Must run off the main thread, because downloadBitmap opens HTTP connections. On the main
     * thread those would throw and be caught, losing the images and with them any big-picture
     * notification.
     */
    public static void createAndSendNotification(Context context, NotificationData data) {

        Logger.logDebug("NotificationSender ->", "createAndSendNotification:");

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final int DRAWABLE_ID_NOTIFICATION_ICON = R.drawable.not_mobeacon;

        String NOTIFICATION_TITLE = data.getTitle();
        String NOTIFICATION_TEXT = data.getMessage();

        final int BROWSER_TYPE = data.getBrowserType();

        // Both values go through parseIntSafe, so an empty type becomes 0 (web) and an empty
        // category becomes special type 0, for which the switch below builds nothing.
        final int NOTIFICATION_TYPE = parseIntSafe(data.getType());
        final int NOTIFICATION_SPECIAL_TYPE = toSpecialType(parseIntSafe(data.getCategory()));

        // Using the campaign ID as the notification ID makes a new notification for the same
        // campaign replace the one already shown.
        final int NOTIFICATION_ID = parseIntSafe(data.getCampaignId());
        final String NOTIFICATION_LARGE_ICON_URL = data.getIconUrl();

        // This is null when the type is outside 0 to 3, and the builders then set a null content
        // intent.
        PendingIntent pendingIntent = createPendingIntentFromData(
                data.getRequestHash(),
                NOTIFICATION_ID,
                BROWSER_TYPE,
                context,
                NOTIFICATION_TYPE,
                data);

        Notification notification = null;

        // SIMPLE and BIG_TEXT differ only in the last argument, which decides whether the expanded
        // view shows the full text.
        switch (NOTIFICATION_SPECIAL_TYPE) {
            case SPECIAL_TYPE_SIMPLE: {
                Logger.logDebug("NotificationSender ->", "SPECIAL_TYPE_SIMPLE");
                notification = buildBigTextNotification(
                        context, NOTIFICATION_TITLE, NOTIFICATION_TEXT, NOTIFICATION_TEXT, pendingIntent,
                        DRAWABLE_ID_NOTIFICATION_ICON, NOTIFICATION_LARGE_ICON_URL, false);
                break;
            }

            case SPECIAL_TYPE_BIG_TEXT: {
                Logger.logDebug("NotificationSender ->", "SPECIAL_TYPE_BIG_TEXT");
                notification = buildBigTextNotification(
                        context, NOTIFICATION_TITLE, NOTIFICATION_TEXT, NOTIFICATION_TEXT, pendingIntent,
                        DRAWABLE_ID_NOTIFICATION_ICON, NOTIFICATION_LARGE_ICON_URL, true);
                break;
            }

            case SPECIAL_TYPE_BIG_PICTURE: {
                Logger.logDebug("NotificationSender ->", "SPECIAL_TYPE_BIG_PICTURE");
                final String BIG_PICTURE_URL = data.getMessage(); // Notification TEXT contains BIG PICTURE URL
                final String BIG_PICTURE_BUTTON1_TEXT = data.getBigPictureButton1Label();
                final String BIG_PICTURE_BUTTON1_URL = data.getBigPictureButton1Param();
                final int BIG_PICTURE_BUTTON1_TYPE = parseIntSafe(data.getBigPictureButton1ActionType());
                final String BIG_PICTURE_BUTTON2_TEXT = data.getBigPictureButton2Label();
                final String BIG_PICTURE_BUTTON2_URL = data.getBigPictureButton2Param();
                final int BIG_PICTURE_BUTTON2_TYPE = parseIntSafe(data.getBigPictureButton2ActionType());
                // Each button gets its own PendingIntent tagged B1 or B2 in its extras. Either may
                // be null, and a null one leaves its button out.
                PendingIntent b1PendingIntent =
                        createActionPendingIntent(context, data.getRequestHash(), NOTIFICATION_ID, BIG_PICTURE_BUTTON1_TYPE, BIG_PICTURE_BUTTON1_URL, "B1");
                PendingIntent b2PendingIntent =
                        createActionPendingIntent(context, data.getRequestHash(), NOTIFICATION_ID, BIG_PICTURE_BUTTON2_TYPE, BIG_PICTURE_BUTTON2_URL, "B2");
                notification = buildBigPictureNotification(
                        context, NOTIFICATION_TITLE, NOTIFICATION_TEXT,
                        BIG_PICTURE_URL, BIG_PICTURE_BUTTON1_TEXT, BIG_PICTURE_BUTTON1_TYPE,
                        BIG_PICTURE_BUTTON2_TEXT, BIG_PICTURE_BUTTON2_TYPE, pendingIntent,
                        b1PendingIntent, b2PendingIntent,
                        DRAWABLE_ID_NOTIFICATION_ICON, NOTIFICATION_LARGE_ICON_URL);
                break;
            }

            default: {
                notification = null;
            }
        }

        if (notification != null) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Sound and vibration only: DEFAULT_LIGHTS would override the LED set below.
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            // The LED blinks 1000 ms on and 14000 ms off, a 15-second cycle, and FLAG_SHOW_LIGHTS
            // makes these settings take effect.
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 14000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        // A null notification, as from category 0 or a failed big-picture download, still reaches
        // notify. Any exception notify throws is caught and only logged, so the caller sees no
        // failure.
        try {
            Logger.logDebug("NotificationSender ->", "notify campaignId: " + NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            Logger.logDebug("NotificationSender ->", "notify error: " + e.toString());
        }
    }

    /**
     * Downloads the large icon and the big picture synchronously. The picture is required: without
     * it the method returns null and nothing is shown, while a missing icon only drops the large
     * icon.
     */
    private static Notification buildBigPictureNotification(Context context,
                                                            String notificationTitle, String notificationText,
                                                            String bigPictureUrl,
                                                            String button1Text, int button1Action,
                                                            String button2Text, int button2Action,
                                                            PendingIntent pendingIntent,
                                                            PendingIntent b1PendingIntent, PendingIntent b2PendingIntent,
                                                            int iconId, String largeIconUrl) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(iconId)
                        .setContentText(notificationText)
                        .setContentTitle(notificationTitle)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);

        // Large Icon
        Bitmap largeIcon = downloadBitmap(largeIconUrl);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        // buttons
        if (button1Action != ACTION_EMPTY && b1PendingIntent != null) {
            // A button is added only when its action type is not ACTION_EMPTY and
            // createActionPendingIntent built an intent. That means the type was 0 to 3 and, for
            // SMS, the param split into number and body.
            builder.addAction(R.drawable.ic_mobeacon_play, button1Text, b1PendingIntent);
        }
        if (button2Action != ACTION_EMPTY && b2PendingIntent != null) {
            builder.addAction(R.drawable.ic_mobeacon_play, button2Text, b2PendingIntent);
        }

        // style
        Bitmap bPic = downloadBitmap(bigPictureUrl);

        if (bPic != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bPic));
            return builder.build();
        } else {
            return null;
        }
    }

    /**
     * Always returns a notification, and a failed icon download just leaves the large icon out.
     * With setBigText the expanded view shows bigText in full; otherwise the default layout is
     * used.
     */
    private static Notification buildBigTextNotification(Context context,
                                                         String notificationTitle, String notificationText,
                                                         String bigText,
                                                         PendingIntent pendingIntent,
                                                         int iconId, String largeIconUrl, boolean setBigText) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(iconId)
                        .setContentText(notificationText)
                        .setContentTitle(notificationTitle)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);

        // Large Icon
        Bitmap largeIcon = downloadBitmap(largeIconUrl);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        // style
        if (setBigText) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
        }

        return builder.build();
    }

    /**
     * Builds the tap intent for one big-picture button from its action type and param, and the
     * big_picture_button extra tells which button was pressed. Action types other than 0 to 3
     * return null.
     */
    private static PendingIntent createActionPendingIntent(Context context,
                                                           String requestHash, int campaignId,
                                                           int action, String param, String bigPictureButton) {

        Intent intent = new Intent(context, BeaconNotificationActivity.class);
        Bundle bundle = null;

        // NEW_TASK lets the Activity start outside an existing task, and CLEAR_TOP removes
        // activities above an existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        switch (action) {
            case ACTION_SMS: {
                String smsString = param;
                // The param must be "number#%#body": "123#%#Hi" gives smsto:123 and body Hi.
                // "123", or "123#%#" whose trailing empty part split drops, gives one part, so no
                // bundle and no button.
                String[] split = smsString.split("#%#");
                if (split.length == 2) {
                    String smsToString = "smsto:" + split[0];
                    String bodyString = split[1];
                    intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_SMS");
                    bundle = new Bundle();
                    bundle.putString("notification_smsto", smsToString);
                    bundle.putString("sms_body", bodyString);
                    bundle.putInt("campaign_id", campaignId);
                    bundle.putString("request_hash", requestHash);
                    bundle.putString("big_picture_button", bigPictureButton);
                    intent.putExtras(bundle);
                }
                break;
            }

            case ACTION_MARKET: {
                String marketName = param;
                intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_MARKET");
                bundle = new Bundle();
                bundle.putString("notification_market_name", marketName);
                bundle.putInt("campaign_id", campaignId);
                bundle.putString("request_hash", requestHash);
                bundle.putString("big_picture_button", bigPictureButton);
                intent.putExtras(bundle);
                break;
            }

            case ACTION_WEB: {
                String webUrl = param;
                intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_WEB");
                bundle = new Bundle();
                bundle.putString("notification_web_url", webUrl);
                bundle.putString("request_hash", requestHash);
                bundle.putInt("campaign_id", campaignId);
                bundle.putString("big_picture_button", bigPictureButton);
                intent.putExtras(bundle);
                break;
            }

            case ACTION_CLICK2CALL: {
                // The tel: prefix turns the param into a dial URI, so param 555 gives tel:555.
                String phoneNumber = "tel:" + param;
                intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_CLICK2CALL");
                bundle = new Bundle();
                bundle.putString("notification_call_number", phoneNumber);
                bundle.putInt("campaign_id", campaignId);
                bundle.putString("request_hash", requestHash);
                bundle.putString("big_picture_button", bigPictureButton);
                intent.putExtras(bundle);
                break;
            }
        }

        // Reached for unknown action types and malformed SMS params; the caller then leaves the
        // button out.
        if (bundle == null) {
            return null;
        }

        // Every intent takes its own request code: FLAG_UPDATE_CURRENT would otherwise give an
        // earlier PendingIntent with the same code and a matching intent these extras.
        int requestCode = REQUEST_CODES.getAndIncrement();

        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds the main tap intent from the notification type, reading the target from the matching
     * NotificationData field. Unlike the button version, web intents also carry browser_type, SMS
     * takes number and body from separate fields, and no big_picture_button extra is added.
     */
    private static PendingIntent createPendingIntentFromData(String requestHash, int campaignId,
                                                             int browserType, Context context,
                                                             int type, NotificationData data) {

        Intent intent = new Intent(context, BeaconNotificationActivity.class);
        Bundle bundle = null;

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        switch (type) {
            case ACTION_WEB: {
                String webUrl = data.getWebUrl();
                intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_WEB");
                bundle = new Bundle();
                bundle.putString("notification_web_url", webUrl);
                bundle.putInt("campaign_id", campaignId);
                bundle.putString("request_hash", requestHash);
                bundle.putInt("browser_type", browserType);
                intent.putExtras(bundle);
                break;
            }
            case ACTION_CLICK2CALL: {
                // An empty call number still yields a bundle, with just "tel:".
                String phoneNumber = "tel:" + data.getCallNumber();
                intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_CLICK2CALL");
                bundle = new Bundle();
                bundle.putString("notification_call_number", phoneNumber);
                bundle.putInt("campaign_id", campaignId);
                bundle.putString("request_hash", requestHash);
                intent.putExtras(bundle);
                break;
            }
            case ACTION_MARKET: {
                String marketName = data.getMarketName();
                intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_MARKET");
                bundle = new Bundle();
                bundle.putString("notification_market_name", marketName);
                bundle.putInt("campaign_id", campaignId);
                bundle.putString("request_hash", requestHash);
                intent.putExtras(bundle);
                break;
            }
            case ACTION_SMS: {
                String smsString = data.getSmsNumber();
                String smsToString = "smsto:" + smsString;
                String bodyString = data.getSmsBody();
                intent.setAction("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_SMS");
                bundle = new Bundle();
                bundle.putString("notification_smsto", smsToString);
                bundle.putString("sms_body", bodyString);
                bundle.putInt("campaign_id", campaignId);
                bundle.putString("request_hash", requestHash);
                intent.putExtras(bundle);
                break;
            }
        }

        // Types outside 0 to 3 leave the bundle null, and the notification then has no content
        // intent.
        if (bundle == null) {
            return null;
        }

        // Drawn from the same counter as the button intents, so the main intent and the button
        // intents get distinct codes.
        int requestCode = REQUEST_CODES.getAndIncrement();

        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns null on any exception. The empty string the getters give for a missing URL fails in
     * the URL constructor, and a non-HTTP URL fails the cast. BitmapFactory also returns null for
     * data it cannot decode.
     */
    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL validUrl = new URL(url);
            connection = (HttpURLConnection) validUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream and finally disconnects, on success and on
            // failure alike.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            Logger.logDebug("NotificationSender ->", "getBitmapFromUrl error: " + e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Trims, then parses; null, empty and non-numeric input all give 0, e.g. " 12 " gives 12 and
     * "abc" gives 0. Callers cannot tell a failed parse from a real 0, so an empty type means web.
     */
    private static int parseIntSafe(String s) {
        int value = 0;
        try {
            value = Integer.parseInt(s.trim());
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * Notification category to NOTIFICATION_SPECIAL_TYPE converter
     */
    private static int toSpecialType(int type) {
        // Categories 1 and 3 and any unknown value, 2 included, map to SIMPLE; 4 and 5 map to
        // BIG_TEXT, and 6 and 7 to BIG_PICTURE. Only 0 maps to 0, which createAndSendNotification
        // treats as no notification.
        int result = 0;
        switch (type) {
            case 0: {
                result = 0;
                break;
            }
            case 1: {
                result = SPECIAL_TYPE_SIMPLE;
                break;
            }
            case 3: {
                result = SPECIAL_TYPE_SIMPLE;
                break;
            }
            case 4: {
                result = SPECIAL_TYPE_BIG_TEXT;
                break;
            }
            case 5: {
                result = SPECIAL_TYPE_BIG_TEXT;
                break;
            }
            case 6: {
                result = SPECIAL_TYPE_BIG_PICTURE;
                break;
            }
            case 7: {
                result = SPECIAL_TYPE_BIG_PICTURE;
                break;
            }
            default: {
                result = SPECIAL_TYPE_SIMPLE;
            }
        }

        return result;
    }

    private final static int SPECIAL_TYPE_SIMPLE = 1;
    private final static int SPECIAL_TYPE_BIG_TEXT = 2;
    private final static int SPECIAL_TYPE_BIG_PICTURE = 3;

    /**
     * These values are matched against both the notification type and each button's action type.
     */
    private final static int ACTION_WEB = 0;
    private final static int ACTION_MARKET = 1;
    private final static int ACTION_SMS = 2;
    private final static int ACTION_CLICK2CALL = 3;
    /**
     * Only an action type string that parses to -1 yields this value, since parseIntSafe gives 0
     * (web) for an empty one.
     */
    private final static int ACTION_EMPTY = -1;

    /**
     * Request codes of the PendingIntents, counted on from the last four digits of the clock.
     */
    private final static AtomicInteger REQUEST_CODES = new AtomicInteger((int) (System.currentTimeMillis() % 10000));
}
