/*
 * Persists install events and uploads them to the tracking server. Each event is three preference
 * entries whose keys share a random id after the REFERRER, ACTION_TYPE and EVENT_NAME prefixes;
 * the constructor writes them and tries a send at once. sendPendingEvents finds ids through the
 * referrer keys, marks each in the sending set and posts it with OkHttp. The callback deletes the
 * entries only on a successful response and then clears the mark through done, so a failed event
 * stays for the next pass. Both static methods that touch sending lock the class.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps each install event (referrer, action type, event name) in preferences until the tracking
 * server has accepted it. Its receiver, registered on the given context until the caller
 * unregisters it, sends the events that could not go out once the network returns.
 */
public class InstallTracker {

    private static final String TAG = DebugLog.tag(InstallTracker.class);
    static final String PREFERENCES = "pl.zenteno.android.mobinst.PREFERENCES";
    private static final String REFERRER = "referrer.";
    private static final String ACTION_TYPE = "action_type.";
    private static final String EVENT_NAME = "event_name.";

    /**
     * The ids of the kept events that are going out, so each is sent once.
     */
    private static final Set<String> sending = new HashSet<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is not a return of the network.
            if (!isInitialStickyBroadcast() && isConnected(context)) {
                sendPendingEvents(context);
            }
        }
    };

    public InstallTracker(Context context, String referrer, int actionType, String eventName) {
        // A random UUID per event keeps two events with identical data apart.
        String id = UUID.randomUUID().toString();
        // Null referrer and event name become empty strings; apply() updates the in-memory
        // preferences at once, so the send below already sees the new keys.
        preferences(context).edit()
                .putString(REFERRER + id, referrer == null ? "" : referrer)
                .putInt(ACTION_TYPE + id, actionType)
                .putString(EVENT_NAME + id, eventName == null ? "" : eventName)
                .apply();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sendPendingEvents(context);
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * Sends each kept event that is not going out already, unless there is no network.
     */
    static synchronized void sendPendingEvents(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences preferences = preferences(appContext);
        // With no network nothing is marked, so a later call, such as the receiver's, still finds
        // every event.
        if (!isConnected(appContext)) {
            return;
        }
        // Only referrer keys yield an id, so each event is visited once: "referrer.ab" gives id
        // "ab", while "action_type.ab" and "event_name.ab" are skipped.
        for (String key : preferences.getAll().keySet()) {
            String id = key.startsWith(REFERRER) ? key.substring(REFERRER.length()) : null;
            // add returns false for an id already marked, so an event still in flight is not
            // posted twice.
            if (id != null && sending.add(id)) {
                send(appContext, preferences, id);
            }
        }
    }

    private static void send(Context context, final SharedPreferences preferences, final String id) {
        // The server address is a setting: the preference overrides the resource.
        String url = preferences.getString("tracking_url", context.getString(R.string.mobinst_tracking_url));
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(new FormEncodingBuilder()
                            .add("app_id", context.getPackageName())
                            .add("referrer", preferences.getString(REFERRER + id, ""))
                            .add("action_type", String.valueOf(preferences.getInt(ACTION_TYPE + id, 1)))
                            .add("event_name", preferences.getString(EVENT_NAME + id, ""))
                            .build())
                    .build();
            // enqueue returns at once; the callbacks run later on an OkHttp thread, outside the
            // class lock that sendPendingEvents holds.
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    done(id, "install event not sent: " + e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only a 2xx response removes the event; any other status keeps it for a later
                    // pass.
                    if (response.isSuccessful()) {
                        preferences.edit().remove(REFERRER + id).remove(ACTION_TYPE + id).remove(EVENT_NAME + id).apply();
                    }
                    done(id, response.isSuccessful() ? null : "install event not sent: " + response);
                    // Closing the body releases the connection after the outcome is recorded.
                    response.body().close();
                }
            });
        } catch (RuntimeException e) {
            // A malformed url makes the request builder throw; the mark is cleared so the event is
            // tried again on a later pass.
            done(id, "install event not sent: " + e);
        }
    }

    /**
     * Locks the class like sendPendingEvents, since the HashSet is changed from OkHttp threads as
     * well as from the sending loop.
     */
    private static synchronized void done(String id, String error) {
        if (error != null) {
            DebugLog.error(TAG, error);
        }
        sending.remove(id);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an active network that is connected counts; a network still connecting gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The constructor and sendPendingEvents both reach the events through this one private
     * preferences file.
     */
    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
