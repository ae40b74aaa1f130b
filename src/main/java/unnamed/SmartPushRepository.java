package unnamed;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sends the device data to the push server and reads its answer. Blocking: call it off the main
 * thread.
 */
public class SmartPushRepository {
    private final SmartPushApi smartPushApi;
    private final SharedPreferences sharedPreferences;
    private final Gson gson;

    public SmartPushRepository(SmartPushApi smartPushApi, SharedPreferences sharedPreferences, Gson gson) {
        this.smartPushApi = smartPushApi;
        this.sharedPreferences = sharedPreferences;
        this.gson = gson;
    }

    /**
     * Returns the answer as it came; an HTTP error or a failed connection throws IOException.
     */
    public String requestPush(BaseRequest request) throws IOException {
        Response<ResponseBody> response = smartPushApi.requestPush(request).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    /**
     * The push in the answer, or null when the answer holds none. The server's
     * time_between_notification, when given, becomes the interval between requests.
     */
    public PushMessage readPush(String answer) {
        PushMessage push = null;
        try {
            push = gson.fromJson(answer, PushMessage.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (push == null || push.getCampaignId().isEmpty()) {
            return null;
        }
        if (push.getTimeBetweenNotification() > 0) {
            sharedPreferences.edit().putLong("time_between_notification", push.getTimeBetweenNotification()).apply();
        }
        return push;
    }
}
