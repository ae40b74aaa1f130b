package pl.zenteno.android.rodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import pl.zenteno.android.aboutUs.RodoLogger;
import pl.zenteno.android.rodo.utils.RodoCompletedListener;

/**
 * The consent gate. The activity that starts it gets the consent screen's result in
 * onActivityResult (request code RODO_REQUEST_CODE), or its onRodoAccepted when no screen is shown.
 */
public final class RodoAppConnector {
    public static final int RODO_REQUEST_CODE = 200;
    static final String EXTRA_ADVERTISING_ID = "pl.zenteno.android.rodo.ADVERTISING_ID";
    static final String EXTRA_ASK_ADS = "pl.zenteno.android.rodo.ASK_ADS";
    static final String EXTRA_ASK_PARTNERS = "pl.zenteno.android.rodo.ASK_PARTNERS";
    static final String EXTRA_ASK_ANALYTICS = "pl.zenteno.android.rodo.ASK_ANALYTICS";
    private static final String TAG = "RodoAppConnector";

    private RodoAppConnector() {
    }

    /**
     * The three flags say which consents the screen asks for: personalised ads, sharing data with
     * partners and analytics. A consent not asked is stored as not given.
     */
    public static void startRodoActivity(final Activity activity, final boolean askAds, final boolean askPartners, final boolean askAnalytics) {
        final Context context = activity.getApplicationContext();
        // Reading the advertising id blocks, so the gate decides off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String advertisingId = AdvertisingIdKt.getAdvertisingId(context);
                AgreementStore store = agreementStore(context);
                Agreement agreement = store.readAgreement();
                if (!AgreementUtilsKt.shouldShowRodoView(agreement, advertisingId)) {
                    if (AgreementUtilsKt.shouldSendToServer(agreement)) {
                        sendConfirmation(context, store, agreement);
                    }
                    notifyAccepted(activity);
                    return;
                }
                // The connector does not use the phone's address: the server sees the caller's own.
                new NetworkConnectorImpl().checkRodoDisplay(serverUrl(context, "rodo_display_url", R.string.rodo_display_url), "", new NetworkActionListener() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, RodoActivity.class);
                                intent.putExtra(EXTRA_ADVERTISING_ID, advertisingId);
                                intent.putExtra(EXTRA_ASK_ADS, askAds);
                                intent.putExtra(EXTRA_ASK_PARTNERS, askPartners);
                                intent.putExtra(EXTRA_ASK_ANALYTICS, askAnalytics);
                                activity.startActivityForResult(intent, RODO_REQUEST_CODE);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        notifyAccepted(activity);
                    }
                }, null);
            }
        }).start();
    }

    static AgreementStore agreementStore(Context context) {
        return new PreferencesAgreementStore(context.getSharedPreferences(RodoConstants.companion.getPreferencesName(), Context.MODE_PRIVATE));
    }

    /**
     * The server addresses are the resources rodo_display_url and rodo_confirmation_url; a system
     * property of the same name (e.g. -Drodo_display_url=http://localhost:8080/) points them
     * elsewhere.
     */
    static String serverUrl(Context context, String name, int resId) {
        return System.getProperty(name, context.getString(resId));
    }

    /**
     * Sends the confirmation of the agreement; once the server takes it, the sent time is stored.
     */
    static void sendConfirmation(Context context, final AgreementStore store, final Agreement agreement) {
        // Mask 4 leaves the system at its default, "android".
        RodoConfirmation confirmation = new RodoConfirmation(context.getPackageName(), agreement.getGaid(), null,
                AgreementUtilsKt.confirmationTimestampInSeconds(agreement), 4, null);
        try {
            new NetworkConnectorImpl().sendConfirmation(serverUrl(context, "rodo_confirmation_url", R.string.rodo_confirmation_url), confirmation, new NetworkActionListener() {
                @Override
                public void onSuccess() {
                    store.saveAgreement(new Agreement(agreement.getGaid(), agreement.getAdsConsent(), agreement.getPartnersConsent(),
                            agreement.getAnalyticsConsent(), agreement.getConfirmationDateTimeInMilis(), System.currentTimeMillis()));
                }

                @Override
                public void onFailure() {
                    RodoLogger.INSTANCE.log(TAG, "confirmation not sent");
                }
            }, null);
        } catch (IllegalArgumentException e) {
            // The signing key is withheld in this build and Base64 rejects its placeholder. Like a
            // failed request, the agreement stays unsent and is sent again at a later start.
            RodoLogger.INSTANCE.log(TAG, "confirmation not signed: " + e);
        }
    }

    private static void notifyAccepted(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof RodoCompletedListener) {
                    ((RodoCompletedListener) activity).onRodoAccepted();
                }
            }
        });
    }
}
