/*
 * Builds SmartPushRepository objects from providers of the push API, SharedPreferences and Gson.
 * The providers are given once, through create or the constructor, and are queried again on every
 * get().
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class SmartPushRepositoryProvider implements Factory<SmartPushRepository> {
  private final Provider<SmartPushApi> smartPushApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public SmartPushRepositoryProvider(
      Provider<SmartPushApi> smartPushApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    // Null providers are caught here only when assertions are enabled.
    assert smartPushApiProvider != null;
    this.smartPushApiProvider = smartPushApiProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SmartPushRepository get() {
    // Each call constructs a new repository, passing the three values in the constructor's order:
    // API, preferences, Gson.
    return new SmartPushRepository(
        smartPushApiProvider.get(), sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static Factory<SmartPushRepository> create(
      Provider<SmartPushApi> smartPushApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new SmartPushRepositoryProvider(
        smartPushApiProvider, sharedPreferencesProvider, gsonProvider);
  }
}
