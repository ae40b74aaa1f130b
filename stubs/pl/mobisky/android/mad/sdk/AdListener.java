package pl.mobisky.android.mad.sdk;

/**
 * Stand-in for the Mobisky ad SDK's listener (the SDK is not served here).
 */
public interface AdListener {
    void adClicked();

    void adClosed(Ad ad, boolean completed);

    void adLoadSucceeded(Ad ad);

    void adShown(Ad ad, boolean succeeded);

    void noAdFound();
}
