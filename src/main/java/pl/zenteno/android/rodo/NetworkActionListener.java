package pl.zenteno.android.rodo;

/**
 * The outcome of a request to the consent server. Called on an OkHttp background thread.
 */
public interface NetworkActionListener {
    void onSuccess();

    void onFailure();
}
