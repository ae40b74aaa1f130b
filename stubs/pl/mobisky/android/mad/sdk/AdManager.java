package pl.mobisky.android.mad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mobisky ad SDK's full-screen ad manager (the SDK is not served here): a request
 * answers noAdFound on the main looper, so no ad is ever loaded or shown.
 */
public class AdManager {
    private AdListener listener;

    public AdManager(Context context, String publisherId) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.noAdFound();
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
