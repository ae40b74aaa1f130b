package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Keeps the install event (referrer, action type, event name) in preferences and sends it to the
 * tracking server. Its receiver, registered on the given context until the caller unregisters it,
 * sends an event that could not go out once the network returns.
 */
public class InstallTracker {

    private static final String TAG = DebugLog.tag(InstallTracker.class);
    static final String PREFERENCES = "pl.zenteno.android.mobinst.PREFERENCES";

    /**
     * Set while a send is under way, so the event goes out once.
     */
    private static boolean sending;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is not a return of the network.
            if (!isInitialStickyBroadcast() && isConnected(context)) {
                sendPendingEvent(context);
            }
        }
    };

    public InstallTracker(Context context, String referrer, int actionType, String eventName) {
        preferences(context).edit()
                .putString("referrer", referrer == null ? "" : referrer)
                .putInt("action_type", actionType)
                .putString("event_name", eventName == null ? "" : eventName)
                .putBoolean("event_sent", false)
                .apply();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sendPendingEvent(context);
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * Sends the kept event on a background thread, unless there is none, it has gone out already
     * or is going out, or there is no network.
     */
    static synchronized void sendPendingEvent(Context context) {
        final Context appContext = context.getApplicationContext();
        final SharedPreferences preferences = preferences(appContext);
        if (sending || !preferences.contains("referrer") || preferences.getBoolean("event_sent", false)
                || !isConnected(appContext)) {
            return;
        }
        sending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(appContext, preferences);
            }
        }).start();
    }

    private static void send(Context context, SharedPreferences preferences) {
        // The server address is a setting: the preference overrides the resource.
        String url = preferences.getString("tracking_url", context.getString(R.string.mobinst_tracking_url));
        Request request = new Request.Builder()
                .url(url)
                .post(new FormEncodingBuilder()
                        .add("app_id", context.getPackageName())
                        .add("referrer", preferences.getString("referrer", ""))
                        .add("action_type", String.valueOf(preferences.getInt("action_type", 1)))
                        .add("event_name", preferences.getString("event_name", ""))
                        .build())
                .build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                preferences.edit().putBoolean("event_sent", true).apply();
            }
            response.body().close();
        } catch (IOException e) {
            DebugLog.error(TAG, "install event not sent: " + e);
        }
        synchronized (InstallTracker.class) {
            sending = false;
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
