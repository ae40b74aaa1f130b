/*
 * Test screen for the push code: a spinner picks a developer id, the request button rewinds push
 * timing preferences and constructs SmartPush, and the notification button feeds a fixed JSON push
 * straight to the notification and shortcut code. One Handler chains timed tasks that share the
 * preferences, the preferencesDump builder and the static responseText: the dump is shown,
 * preferences are wiped three seconds later, and the screen is redrawn. The injected gson and
 * preferences fields must be set before any task or click uses them.
 */
package pl.zenteno.android.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zenteno.android.mobeacon.ActivityMobeacon;
import pl.zenteno.android.smartpush.SmartPush;

import unnamed.AppComponentHolder;
import unnamed.NotificationSender;
import unnamed.ShortcutCreator;
import unnamed.Logger;
import unnamed.PushMessage;

public class MainActivity extends ActivityMobeacon {
    /**
     * Public and never assigned in this class, so it must be filled by the injectMainActivity call
     * before use.
     */
    public Gson gson;
    public SharedPreferences preferences;
    /**
     * Static and public; shown under the preferences dump by the dump task and by
     * updateResponseTask, and cleared on each request.
     */
    public static String responseText = "";
    private Handler handler;
    private Button requestButton, notificationButton;
    private Spinner developerSpinner;
    private TextView responseView;
    private Runnable resetPreferencesTask, updateResponseTask, showPreferencesTask;
    /**
     * Indexed by spinner position, so its order and length (16 entries) must match
     * R.array.developer_ids; position 9 gives 101, the same as the initial developerId.
     */
    private static final int[] developerIds = {1, 21, 22, 23, 24, 25, 26, 27, 28, 101, 102, 103, 104, 105, 106, 107};
    private String developerId ="101";
    private StringBuilder preferencesDump;

    protected static final String logTag = Logger.formatTag("MainActivity");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(pl.zenteno.android.main.R.layout.main);
        AppComponentHolder.getComponent(getApplicationContext()).injectMainActivity(this);

        Logger.logDebug(logTag, "onCreate");

        /** Get references to widgets */
        developerSpinner = (Spinner) findViewById(R.id.spinner_developer);
        requestButton = (Button) findViewById(R.id.b_request);
        notificationButton = (Button) findViewById(R.id.b_notification);
        responseView = (TextView) findViewById(R.id.tv_response);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                pl.zenteno.android.main.R.array.developer_ids, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        developerSpinner.setAdapter(adapter);

        developerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                developerId = String.valueOf(developerIds[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /** Preferences resetting task within 3 seconds delay */
        resetPreferencesTask = new Runnable() {
            public void run() {
                // Two edits applied in order: everything is cleared, then log is written back as
                // true, so after a reset the store holds only that flag.
                preferences.edit().clear().apply();
                preferences.edit().putBoolean("log", true).apply();
            }
        };

        updateResponseTask = new Runnable() {
            @Override
            public void run() {
                // Shows the dump built earlier by showPreferencesTask, not a fresh read of the
                // preferences, followed by the current responseText.
                responseView.setText(preferencesDump.toString() + "\n" + responseText);
            }
        };

        handler = new Handler();

        showPreferencesTask = new Runnable() {
            public void run() {
                Map<String, ?> prefsMap = preferences.getAll();
                if (prefsMap != null) {
                    preferencesDump = new StringBuilder();
                    // A null value makes toString throw; the catch ends the loop there and keeps
                    // the lines appended before it.
                    try {
                        for (String key : prefsMap.keySet()) {
                            preferencesDump.append(key).append(":").append(prefsMap.get(key).toString()).append("\n");
                        }
                    } catch (Exception e) {
                    }
                    responseView.setText(preferencesDump.toString() + "\n" + responseText);
                }
                /** Erase preferences in 3 seconds */
                handler.postDelayed(resetPreferencesTask, 3000);
            }
        };

        /** Request button Listener */
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets last_push_try to three days before now, longer than the 86400000 ms (24 h)
                // time_between_notification written below; the other two timestamps become -1.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -3);
                preferences.edit().putLong("last_push_try", cal.getTimeInMillis()).apply();
                preferences.edit().putLong("last_time_notification", -1).apply();
                preferences.edit().putLong("first_alarm_set_time", -1).apply();
                preferences.edit().putLong("time_between_notification", 86400000L).apply();
                /** Clear response TextView and display preferences after 3 seconds */
                responseView.setText(null);
                responseText = "";
                new SmartPush(MainActivity.this, developerId, true);
                // Timeline from the click: at 3 s the dump is shown and a reset is queued for 6 s,
                // which clears preferences; at 10 s the 3 s dump is redrawn with whatever
                // responseText holds then.
                handler.postDelayed(showPreferencesTask, 3000);
                handler.postDelayed(updateResponseTask, 10000);
            }
        });
        // Runs the dump once at startup, which also queues a reset, so preferences are wiped three
        // seconds after every creation of this activity.
        handler.post(showPreferencesTask);

        /** Notification button listener */
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json = null;
                try {
                    // On JSONException the stack trace is printed, json stays null and the click
                    // does nothing more.
                    json = new JSONObject("{\"notification_title\":\"Myjki do okien\",\"notification_sms_body\":null,\"notification_category\":\"6\",\"notification_big_picture_button2_param\":null,\"shortcut_sms_body\":null,\"shortcut_type\":\"0\",\"notification_icon_url\":\"http:\\/\\/push.adnetwork.example\\/creative\\/2015\\/11\\/c1a4d7a13c3b26e68ef943ffd6600633.png\",\"shortcut_call_number\":null,\"notification_message\":\"http:\\/\\/push.adnetwork.example\\/creative\\/2015\\/11\\/d4f27ea69c93d378ae870454fac8b6a2.png\",\"notification_web_url\":\"http:\\/\\/traffic2.adnetwork.example?c=1226&t=n&i=w7JJNNHe6QLtswwahkVIJagddv8atTAn2MjrxsyMUYw%3D\",\"notification_call_number\":null,\"shortcut_title\":null,\"shortcut_image\":null,\"notification_big_picture_button1_action_type\":\"-1\",\"notification_big_picture_button2_label\":null,\"shortcut_web_url\":\"http:\\/\\/traffic2.adnetwork.example?c=1226&t=s&i=w7JJNNHe6QLtswwahkVIJagddv8atTAn2MjrxsyMUYw%3D\",\"notification_type\":\"0\",\"notification_big_picture_button1_param\":null,\"shortcut_sms_number\":null,\"shortcut_market_name\":null,\"campaign_id\":\"1226\",\"notification_market_name\":null,\"notification_big_picture_button2_action_type\":\"-1\",\"notification_sms_number\":null,\"time_between_notification\":3600000,\"notification_icon_id\":\"1\",\"notification_big_picture_button1_label\":null}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(json != null) {
                    Logger.logDebug(logTag, "onPostExecute - json nie null json = " + json.toString());
                    // optInt also converts the numeric string "6" in this JSON, so the category is
                    // 6; a missing or non-numeric value gives 0, which matches no branch.
                    int notificationCategory = json.optInt("notification_category", 0);
                    // The same JSON text is turned into a PushMessage by the injected Gson for
                    // both senders.
                    PushMessage push = gson.fromJson(json.toString(), PushMessage.class);
                    // Categories 1, 4 and 6 send a notification, 2 creates a shortcut, and 3, 5
                    // and 7 do both; the sets do not overlap, so at most one branch runs.
                    if (notificationCategory == 1 || notificationCategory == 6 || notificationCategory == 4) {
                        Logger.logDebug(logTag, "notification category: notification = " + notificationCategory);
                        new NotificationSender(MainActivity.this, push).send();
                    }
                    if (notificationCategory == 2) {
                        Logger.logDebug(logTag, "notification category: shortcut");
                        ShortcutCreator.create(MainActivity.this, push);
                    }
                    if (notificationCategory == 3 || notificationCategory == 7 || notificationCategory == 5) {
                        Logger.logDebug(logTag, "notification category: both= " + notificationCategory);
                        new NotificationSender(MainActivity.this, push).send();
                        ShortcutCreator.create(MainActivity.this, push);
                    }
                }
            }
        });
    }
}
