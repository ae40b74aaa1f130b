/*
 * Opens the target named by the intent action and finishes in the same onCreate, so it shows no
 * screen of its own. After injection it compares the action with four action strings and passes
 * the matching extras to TargetOpener.
 */
package pl.zenteno.android.mobeacon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppComponentHolder;
import unnamed.Logger;
import unnamed.MobeaconComponent;

/**
 * Target of NotificationSender's intents: opens what the action and extras name, then closes.
 */
public class BeaconNotificationActivity extends Activity {
    private final static String TAG = Logger.formatTag("BeaconNotificationAct");

    public MobeaconComponent mobeaconComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponentHolder.getComponent(this).injectBeaconNotificationActivity(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        Logger.logDebug(TAG, "onCreate action: " + action);
        // The constant is compared first, so an intent without an action matches no branch and
        // simply finishes.
        if ("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_WEB".equals(action)) {
            // Button intents carry no browser_type and open a custom tab.
            TargetOpener.openWeb(this, intent.getStringExtra("notification_web_url"),
                    intent.getIntExtra("browser_type", TargetOpener.BROWSER_TYPE_CUSTOM_TABS));
        } else if ("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_MARKET".equals(action)) {
            // The extra holds the package name, which TargetOpener places in a market details URI.
            TargetOpener.openMarket(this, intent.getStringExtra("notification_market_name"));
        } else if ("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_SMS".equals(action)) {
            TargetOpener.openSms(this, intent.getStringExtra("notification_smsto"), intent.getStringExtra("sms_body"));
        } else if ("pl.zenteno.android.mobeacon.ACTION_NOTIFICATION_CLICK2CALL".equals(action)) {
            TargetOpener.openCall(this, intent.getStringExtra("notification_call_number"));
        }
        // finish runs for every action, including unknown ones, so the activity does not stay
        // open.
        finish();
    }
}
