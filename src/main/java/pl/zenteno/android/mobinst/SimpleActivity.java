/*
 * Shows a single layout, starts an InstallTracker with an empty referrer and event name and action
 * type 1, and runs AppInitializer. On destroy it unregisters the tracker's receiver and ignores
 * any error.
 */
package pl.zenteno.android.mobinst;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.AppInitializer;
import unnamed.InstallTracker;
import unnamed.R;

public class SimpleActivity extends AppCompatActivity {

    private InstallTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);

        tracker = new InstallTracker(this, "", 1, "");
        AppInitializer.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(tracker.getReceiver());
        } catch (Exception e) {
            //receiver is already unregistred or not registred at all
        }
    }
}
