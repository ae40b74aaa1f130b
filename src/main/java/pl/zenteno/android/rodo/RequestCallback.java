/*
 * Maps the confirmation request's outcome to a NetworkActionListener. Transport errors, a null
 * response or a status outside 200–299 call onFailure, while a 2xx response calls onSuccess. The
 * body is closed after the listener returns.
 */
package pl.zenteno.android.rodo;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import pl.zenteno.android.aboutUs.RodoLogger;

public final class RequestCallback implements Callback {
    final String tag;
    final NetworkActionListener listener;

    RequestCallback(String tag, NetworkActionListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        RodoLogger.INSTANCE.log(tag, "doRequest onFailure error: " + e + " request: " + request);
        listener.onFailure();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        RodoLogger.INSTANCE.log(tag, "doRequest onResponse response: " + response);
        if (response == null || !response.isSuccessful()) {
            listener.onFailure();
        } else {
            listener.onSuccess();
        }
        if (response != null) {
            // Closing the body releases the connection for reuse.
            response.body().close();
        }
    }
}
