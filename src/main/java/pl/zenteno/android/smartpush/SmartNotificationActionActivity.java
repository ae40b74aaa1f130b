/*
 * Injection runs first, then the type extra picks one TargetOpener call, and each branch reads its
 * own extras by fixed key names that the shortcut's Intent must carry.
 */
package pl.zenteno.android.smartpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pl.zenteno.android.mobeacon.TargetOpener;

import unnamed.AppComponentHolder;
import unnamed.Logger;
import unnamed.ShortcutCreator;
import unnamed.SmartPushRepository;

/**
 * Target of the launcher shortcuts that ShortcutCreator pins: opens the shortcut's web page,
 * market page, SMS or dialler, then closes.
 */
public class SmartNotificationActionActivity extends Activity {
    private final static String TAG = Logger.formatTag("SmartNotificationAct");

    public SmartPushRepository smartPushRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponentHolder.getComponent(this).injectSmartNotificationActionActivity(this);

        Intent intent = getIntent();
        // An absent extra gives -1; a type matching no case opens nothing and the activity just
        // closes.
        int type = intent.getIntExtra(ShortcutCreator.EXTRA_SHORTCUT_TYPE, -1);
        Logger.logDebug(TAG, "onCreate shortcut type: " + type);
        switch (type) {
            case ShortcutCreator.TYPE_WEB:
                // Without a browser_type extra the page opens with the Custom Tabs browser type.
                TargetOpener.openWeb(this, intent.getStringExtra("shortcut_web_url"),
                        intent.getIntExtra("browser_type", TargetOpener.BROWSER_TYPE_CUSTOM_TABS));
                break;
            case ShortcutCreator.TYPE_MARKET:
                TargetOpener.openMarket(this, intent.getStringExtra("shortcut_market_name"));
                break;
            case ShortcutCreator.TYPE_SMS:
                // The number gets the smsto: scheme here and tel: below, forming the URI string
                // TargetOpener receives.
                TargetOpener.openSms(this, "smsto:" + intent.getStringExtra("shortcut_sms_number"),
                        intent.getStringExtra("shortcut_sms_body"));
                break;
            case ShortcutCreator.TYPE_CALL:
                TargetOpener.openCall(this, "tel:" + intent.getStringExtra("shortcut_call_number"));
                break;
        }
        // Reached after whichever case ran, so the activity does not stay on screen.
        finish();
    }
}
