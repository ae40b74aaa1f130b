/*
 * MembersInjector that fills an ActivityMobeacon's mobeaconComponent and sharedPreferences fields,
 * asking each provider again on every injectMembers call.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.content.SharedPreferences;

import pl.zenteno.android.mobeacon.ActivityMobeacon;

public final class ActivityMobeacon_MembersInjector implements MembersInjector<ActivityMobeacon> {
  private final Provider<MobeaconComponent> mobeaconComponentProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityMobeacon_MembersInjector(
      Provider<MobeaconComponent> mobeaconComponentProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Only enforced with assertions on; without them a null provider is kept and fails at its
    // first get().
    assert mobeaconComponentProvider != null;
    this.mobeaconComponentProvider = mobeaconComponentProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that does nothing beyond the constructor.
   */
  public static MembersInjector<ActivityMobeacon> create(
      Provider<MobeaconComponent> mobeaconComponentProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityMobeacon_MembersInjector(
        mobeaconComponentProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityMobeacon instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in order, so if the first provider throws, neither field is set.
    instance.mobeaconComponent = mobeaconComponentProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
