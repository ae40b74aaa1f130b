/*
 * Fills the dependency fields of a MainActivity from three providers. The constructor or create
 * stores the providers once. injectMembers must then be called on a live instance before those
 * fields are read, and each call takes a fresh value from every provider.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import pl.zenteno.android.main.MainActivity;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MobeaconComponent> mobeaconComponentProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public MainActivity_MembersInjector(
      Provider<MobeaconComponent> mobeaconComponentProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    // These assert checks run only when assertions are enabled; otherwise a null provider is
    // stored and fails later, at get().
    assert mobeaconComponentProvider != null;
    this.mobeaconComponentProvider = mobeaconComponentProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MobeaconComponent> mobeaconComponentProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new MainActivity_MembersInjector(
        mobeaconComponentProvider, sharedPreferencesProvider, gsonProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ActivityMobeacon fields first, then the screen's own.
    instance.mobeaconComponent = mobeaconComponentProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.gson = gsonProvider.get();
    // preferences and sharedPreferences are read from the same provider, so whether they end up as
    // one object depends on how that provider is scoped.
    instance.preferences = sharedPreferencesProvider.get();
  }
}
