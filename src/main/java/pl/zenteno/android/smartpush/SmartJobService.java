/*
 * Background work that asks the push server for one push and shows it. enqueueWork packs the
 * developer id and test flag into an Intent queued under JOB_ID. onCreate injects the repository,
 * Gson and preferences before onHandleWork runs on a worker thread. onHandleWork builds the device
 * request with createRequest, sends it, parses the answer and hands any push to showPush. In test
 * mode the raw answer, or the error text, goes into MainActivity.responseText.
 */
package pl.zenteno.android.smartpush;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.util.Locale;

import pl.zenteno.android.main.MainActivity;
import pl.zenteno.android.rodo.AdvertisingIdKt;

import unnamed.AppComponentHolder;
import unnamed.BaseRequest;
import unnamed.BeaconUtils;
import unnamed.Logger;
import unnamed.NotificationSender;
import unnamed.PushMessage;
import unnamed.ShortcutCreator;
import unnamed.SmartPushRepository;

/**
 * Sends one push request off the main thread and shows the push that comes back.
 */
public class SmartJobService extends JobIntentService {
    private final static String TAG = Logger.formatTag("SmartJobService");

    /**
     * Every enqueueWork call for this service must pass the same id, so all requests share this
     * one.
     */
    static final int JOB_ID = 4711;
    static final String EXTRA_DEVELOPER_ID = "developer_id";
    static final String EXTRA_TEST_MODE = "test_mode";

    public SmartPushRepository smartPushRepository;
    public Gson gson;
    public SharedPreferences sharedPreferences;

    public static void enqueueWork(Context context, String developerId, boolean testMode) {
        Intent work = new Intent();
        work.putExtra(EXTRA_DEVELOPER_ID, developerId);
        work.putExtra(EXTRA_TEST_MODE, testMode);
        enqueueWork(context, SmartJobService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onHandleWork, which reads the injected fields.
        AppComponentHolder.getComponent(this).injectSmartJobService(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        boolean testMode = intent.getBooleanExtra(EXTRA_TEST_MODE, false);
        BaseRequest request = createRequest(this, intent.getStringExtra(EXTRA_DEVELOPER_ID));
        Logger.logDebug(TAG, "request: " + gson.toJson(request));
        try {
            String answer = smartPushRepository.requestPush(request);
            // Set before parsing, so the test screen sees the raw answer even when parsing or
            // display fails.
            if (testMode) MainActivity.responseText = answer;
            PushMessage push = smartPushRepository.readPush(answer);
            // readPush may return null, and then nothing is shown.
            if (push != null) {
                showPush(this, push);
            }
        } catch (Exception e) {
            // Any failure of the request, parsing or display is logged and dropped; the job ends
            // and is not queued again.
            Logger.logError(TAG, "request error: " + e.toString());
            if (testMode) MainActivity.responseText = e.toString();
        }
    }

    /**
     * Categories 1, 4 and 6 show a notification, 2 creates a shortcut, 3, 5 and 7 do both, as the
     * test screen's notification button does. Blocking (image downloads).
     */
    static void showPush(Context context, PushMessage push) {
        int category;
        try {
            // Spaces around the value are trimmed, so " 3 " gives 3; text that is not a number
            // becomes 0, which matches no branch and shows nothing.
            category = Integer.parseInt(push.getCategory().trim());
        } catch (NumberFormatException e) {
            category = 0;
        }
        Logger.logDebug(TAG, "notification category: " + category);
        if (category == 1 || category == 3 || category == 4 || category == 5 || category == 6 || category == 7) {
            NotificationSender.createAndSendNotification(context, push);
        }
        if (category == 2 || category == 3 || category == 5 || category == 7) {
            ShortcutCreator.create(context, push);
        }
    }

    /**
     * The device data the server chooses a push by. The advertising id lookup blocks.
     */
    static BaseRequest createRequest(Context context, String developerId) {
        BaseRequest request = new BaseRequest();
        request.setUuid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        request.setPlatform("android");
        request.setPhoneLanguage(Locale.getDefault().getLanguage());
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network gives the connection type "none".
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        request.setConnectionType(networkInfo == null ? "none" : networkInfo.getTypeName());
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
        // The operator string is the three-digit country code followed by the network code, so
        // "12345" gives mcc "123" and mnc "45"; a string of three characters or fewer leaves both
        // unset.
        if (operator != null && operator.length() > 3) {
            request.setMcc(operator.substring(0, 3));
            request.setMnc(operator.substring(3));
        }
        request.setDevModel(Build.MODEL);
        request.setDevManufacture(Build.MANUFACTURER);
        request.setAndroidSdk(String.valueOf(Build.VERSION.SDK_INT));
        request.setAndroidVersion(Build.VERSION.RELEASE);
        request.setAppName(context.getPackageName());
        request.setDeveloperId(developerId);
        request.setMobileDeviceType(BeaconUtils.getScreenSizeCategory(context));
        request.setAdvertisingId(AdvertisingIdKt.getAdvertisingId(context));
        // Registering a null receiver for the sticky battery broadcast only reads its last value;
        // nothing stays registered.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // Scale and level are sent raw, e.g. level 50 of scale 100; -1 marks an extra the
            // broadcast lacked.
            request.setBatteryScale(String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)));
            request.setBatteryLevel(String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)));
            // EXTRA_PLUGGED is 0 when running on battery, so any other value counts as charging.
            request.setBatteryCharging(String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0));
        }
        return request;
    }
}
