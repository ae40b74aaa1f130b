package com.gemius.sdk.audience;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Gemius audience SDK's event base (the SDK is not served here): it sends no
 * measurement and only logs the event type.
 */
public abstract class BaseEvent {

    public enum EventType {
        FULL_PAGEVIEW, PARTIAL_PAGEVIEW
    }

    private EventType eventType;

    protected BaseEvent(Context context) {
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void sendEvent() {
        Log.i("Gemius", "event " + eventType);
    }
}
