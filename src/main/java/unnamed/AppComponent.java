/*
 * Declares the injection entry points of the dependency graph: each method takes an object that
 * already exists and fills its injected members from the graph's shared providers.
 */
package unnamed;

import pl.zenteno.android.main.MainActivity;
import pl.zenteno.android.mobeacon.ActivityMobeacon;
import pl.zenteno.android.mobeacon.ApplicationMobeacon;
import pl.zenteno.android.mobeacon.BeaconNotificationActivity;
import pl.zenteno.android.smartpush.SmartJobService;
import pl.zenteno.android.smartpush.SmartNotificationActionActivity;
import pl.zenteno.android.smartpush.SmartPush;

/**
 * Implemented by DaggerAppComponent, where each method forwards to one MembersInjector;
 * AppComponentHolder keeps the instance that callers share.
 */
public interface AppComponent {
    void injectSmartJobService(SmartJobService smartJobService);

    void injectMainActivity(MainActivity mainActivity);

    void injectSmartPush(SmartPush smartPush);

    void injectSmartNotificationActionActivity(SmartNotificationActionActivity smartNotificationActionActivity);

    void injectApplicationMobeacon(ApplicationMobeacon applicationMobeacon);

    void injectActivityMobeacon(ActivityMobeacon activityMobeacon);

    void injectBeaconNotificationActivity(BeaconNotificationActivity beaconNotificationActivity);
}
