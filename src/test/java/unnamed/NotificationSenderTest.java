/*
 * Drives NotificationSender.createAndSendNotification with PushMessages parsed from lenient JSON
 * and reads the posted notifications back by campaign id from the shadow NotificationManager.
 * Tapping is simulated by building BeaconNotificationActivity with a PendingIntent's saved intent
 * and taking the activity it starts. For categories 6 and 7 the image is fetched from the URL in
 * notification_message, which here points at a MockWebServer queued with a small PNG or an error.
 * The second test feeds padded, non-numeric and missing values, and malformed SMS button params.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.io.ByteArrayOutputStream;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zenteno.android.mobeacon.BeaconNotificationActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationSenderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server's URLs go into notification_message as the picture address.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestGraph.reset();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    public static MockResponse png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is a 4×4 ARGB bitmap encoded as PNG, enough for the sender to decode a picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    private static void send(Context context, String json) {
        // A fresh Gson parses the lenient JSON; fields that are not given stay null in the
        // PushMessage.
        NotificationSender.createAndSendNotification(context, new Gson().fromJson(json, PushMessage.class));
    }

    private Notification posted(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This returns null when nothing was posted under that id.
        return shadowOf(manager).getNotification(id);
    }

    /** Taps the intent: BeaconNotificationActivity opens its target and closes. */
    private Intent open(PendingIntent pendingIntent) {
        // The activity must finish right after create, having started the target that
        // getNextStartedActivity returns.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        assertTrue(Robolectric.buildActivity(BeaconNotificationActivity.class, intent).create().get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void everyKindIsPostedWithItsButtonsAndItsTapsOpenTheirTargets() {
        // The server answers in queue order, not by path: campaign 14's /pic request gets the PNG
        // and campaign 15's /none request gets the 404.
        server.enqueue(png());
        server.enqueue(new MockResponse().setResponseCode(404));
        // Category 1 with type 1 should tap through to the market page for
        // notification_market_name.
        send(app, "{campaign_id:'11',notification_category:'1',notification_title:'T',notification_message:'M',"
                + "notification_type:'1',notification_market_name:'com.example.app'}");
        // Category 4 carries the message as big text; type 2 opens an SMS to the given number with
        // the given body.
        send(app, "{campaign_id:'12',notification_category:'4',notification_message:'Long text',"
                + "notification_type:'2',notification_sms_number:'555',notification_sms_body:'Hello'}");
        send(app, "{campaign_id:'13',notification_category:'3',notification_type:'3',notification_call_number:'600'}");
        // In button 2's param, "123#%#hi" splits into the SMS number and the body, as checked at
        // the end of the test.
        send(app, "{campaign_id:'14',notification_category:'6',notification_message:'" + server.url("/pic")
                + "',notification_type:'0',notification_web_url:'http://web.example/a',browser_type:'0',"
                + "notification_big_picture_button1_label:'Go',notification_big_picture_button1_action_type:'0',"
                + "notification_big_picture_button1_param:'http://web.example/b',"
                + "notification_big_picture_button2_label:'Text',notification_big_picture_button2_action_type:'2',"
                + "notification_big_picture_button2_param:'123#%#hi'}");
        send(app, "{campaign_id:'15',notification_category:'7',notification_message:'" + server.url("/none") + "'}");

        Notification simple = posted(11);
        assertEquals("T", simple.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertNull(simple.extras.get(NotificationCompat.EXTRA_BIG_TEXT));
        assertEquals("Long text", posted(12).extras.get(NotificationCompat.EXTRA_BIG_TEXT).toString());
        Notification bigPicture = posted(14);
        assertNotNull(bigPicture.extras.get(NotificationCompat.EXTRA_PICTURE));
        assertEquals(2, bigPicture.actions.length);
        // Campaign 15's picture request got the 404, so nothing is posted under 15.
        assertNull("no big picture, no notification", posted(15));

        Intent market = open(simple.contentIntent);
        assertEquals("market://details?id=com.example.app", market.getDataString());
        Intent sms = open(posted(12).contentIntent);
        assertEquals("smsto:555", sms.getDataString());
        assertEquals("Hello", sms.getStringExtra("sms_body"));
        Intent call = open(posted(13).contentIntent);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:600", call.getDataString());
        Intent browser = open(bigPicture.contentIntent);
        assertEquals("http://web.example/a", browser.getDataString());
        // The content tap with browser_type '0' gives a plain view intent without extras. Button 1
        // instead opens a custom-tab intent that carries the session extra.
        assertNull(browser.getExtras());
        Intent customTab = open(bigPicture.actions[0].actionIntent);
        assertEquals("http://web.example/b", customTab.getDataString());
        assertTrue(customTab.hasExtra("android.support.customtabs.extra.SESSION"));
        Intent buttonSms = open(bigPicture.actions[1].actionIntent);
        assertEquals("smsto:123", buttonSms.getDataString());
        assertEquals("hi", buttonSms.getStringExtra("sms_body"));
    }

    @Test
    public void categoryTypeIdsAndSmsButtonsAreParsedSafely() {
        // Category 0 posts nothing, while category 2 posts a notification without big text.
        send(app, "{campaign_id:'21',notification_category:'0'}");
        send(app, "{campaign_id:'22',notification_category:'2'}");
        // The padding is trimmed, so this posts under id 23 with the big-text style of category 5.
        send(app, "{campaign_id:' 23 ',notification_category:' 5 ',notification_message:'B'}");
        // '4a' is not a number, so nothing is posted under 24.
        send(app, "{campaign_id:'24',notification_category:'4a'}");
        // The id 'x' does not parse and falls back to 0; with no notification_type, the tap action
        // is the web one.
        send(app, "{campaign_id:'x',notification_category:'9'}");
        assertNull(posted(21));
        assertNull(posted(22).extras.get(NotificationCompat.EXTRA_BIG_TEXT));
        assertNotNull(posted(23).extras.get(NotificationCompat.EXTRA_BIG_TEXT));
        assertNull(posted(24));
        // A bad id gives 0, a missing type counts as web.
        assertEquals("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_WEB",
                shadowOf(posted(0).contentIntent).getSavedIntent().getAction());

        server.enqueue(png());
        send(app, "{campaign_id:'25',notification_category:'6',notification_message:'" + server.url("/pic") + "',"
                + "notification_big_picture_button1_action_type:'2',notification_big_picture_button1_param:'123#%#',"
                + "notification_big_picture_button2_action_type:'2',notification_big_picture_button2_param:'9#%#a#%#b'}");
        // A param with an empty body, or with two "#%#" separators, yields no button, so the
        // notification has no actions at all.
        assertNull(posted(25).actions);

        // Two buttons of one action type each keep their own target.
        server.enqueue(png());
        send(app, "{campaign_id:'26',notification_category:'6',notification_message:'" + server.url("/pic") + "',"
                + "notification_big_picture_button1_action_type:'0',notification_big_picture_button1_param:'http://web.example/b',"
                + "notification_big_picture_button2_action_type:'0',notification_big_picture_button2_param:'http://web.example/c'}");
        // Each button is opened separately so that a shared PendingIntent would show up as the
        // same URL twice.
        assertEquals("http://web.example/b", open(posted(26).actions[0].actionIntent).getDataString());
        assertEquals("http://web.example/c", open(posted(26).actions[1].actionIntent).getDataString());
    }
}
