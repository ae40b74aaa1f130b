/*
 * Turns the reply to the display check into a yes or no for a NetworkActionListener. A network
 * failure, an unreadable body, or any display_rodo value other than 1 calls onFailure; only
 * display_rodo equal to 1 calls onSuccess.
 */
package pl.zenteno.android.rodo;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import pl.zenteno.android.aboutUs.RodoLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdCheckCallback implements Callback {
    final String tag;
    final NetworkActionListener listener;

    AdCheckCallback(String tag, NetworkActionListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        RodoLogger.INSTANCE.log(tag, "showAd onFailure error: " + e + " request: " + request);
        listener.onFailure();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        RodoLogger.INSTANCE.log("ContentValues", "showAd onResponse response: " + response);
        // -1 stays when parsing fails, so a missing or non-integer display_rodo ends in onFailure.
        int resultInt = -1;
        String responseString = null;
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() reads the whole body and closes it, so no separate close is needed.
                responseString = body.string();
            }
        }
        try {
            resultInt = new JSONObject(responseString).getInt("display_rodo");
        } catch (JSONException e) {
            RodoLogger.INSTANCE.log("ContentValues", "JSONException: " + e.toString());
        }
        RodoLogger.INSTANCE.log("ContentValues", "JSONException: " + resultInt);

        // For example, {"display_rodo":1} gives success, while {"display_rodo":0} or a body
        // without the key gives failure.
        if (resultInt == 1) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
