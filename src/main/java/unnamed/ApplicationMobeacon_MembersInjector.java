/*
 * Sets the three injectable fields of ApplicationMobeacon (component, shared preferences and Gson)
 * from providers given at construction. create is the factory entry point, and injectMembers is
 * called once the instance exists. It asks each provider for a value at that moment, so whether
 * every call gets the same object is up to the provider.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import pl.zenteno.android.mobeacon.ApplicationMobeacon;

public final class ApplicationMobeacon_MembersInjector implements MembersInjector<ApplicationMobeacon> {
  private final Provider<MobeaconComponent> componentProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Gson> gsonProvider;

  public ApplicationMobeacon_MembersInjector(
      Provider<MobeaconComponent> componentProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    // The asserts run only when assertions are enabled. Otherwise a null provider is stored, and
    // the failure shows up only when injectMembers calls get on it.
    assert componentProvider != null;
    this.componentProvider = componentProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<ApplicationMobeacon> create(
      Provider<MobeaconComponent> componentProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new ApplicationMobeacon_MembersInjector(
        componentProvider, preferencesProvider, gsonProvider);
  }

  @Override
  public void injectMembers(ApplicationMobeacon instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mobeaconComponent = componentProvider.get();
    instance.sharedPreferences = preferencesProvider.get();
    instance.gson = gsonProvider.get();
  }
}
