package pl.zenteno.android.rodo.utils;

/**
 * Implemented by the activity that starts the consent gate; called on the main thread once the
 * gate lets the app go on.
 */
public interface RodoCompletedListener {
    void onRodoAccepted();
}
