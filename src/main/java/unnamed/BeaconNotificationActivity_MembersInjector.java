/*
 * Sets the single mobeaconComponent field of BeaconNotificationActivity from a provider given at
 * construction. create builds the injector, and injectMembers fills the field, reading the
 * provider again on each call.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.zenteno.android.mobeacon.BeaconNotificationActivity;

public final class BeaconNotificationActivity_MembersInjector
    implements MembersInjector<BeaconNotificationActivity> {
  private final Provider<MobeaconComponent> componentProvider;

  public BeaconNotificationActivity_MembersInjector(
      Provider<MobeaconComponent> componentProvider) {
    assert componentProvider != null;
    this.componentProvider = componentProvider;
  }

  public static MembersInjector<BeaconNotificationActivity> create(
      Provider<MobeaconComponent> componentProvider) {
    return new BeaconNotificationActivity_MembersInjector(componentProvider);
  }

  @Override
  public void injectMembers(BeaconNotificationActivity instance) {
    // A null target fails at once with NullPointerException, before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mobeaconComponent = componentProvider.get();
  }
}
