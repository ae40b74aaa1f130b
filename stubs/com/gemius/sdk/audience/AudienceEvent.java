package com.gemius.sdk.audience;

import android.content.Context;

/**
 * Stand-in for the Gemius audience SDK's pageview event (the SDK is not served here).
 */
public class AudienceEvent extends BaseEvent {

    public AudienceEvent(Context context) {
        super(context);
    }
}
