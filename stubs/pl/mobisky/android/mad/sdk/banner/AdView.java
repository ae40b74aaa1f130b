package pl.mobisky.android.mad.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import pl.mobisky.android.mad.sdk.AdListener;

/**
 * Stand-in for the Mobisky ad SDK's banner view (the SDK is not served here): an empty view that
 * answers noAdFound on the main looper once a listener is set.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.noAdFound();
            }
        });
    }
}
