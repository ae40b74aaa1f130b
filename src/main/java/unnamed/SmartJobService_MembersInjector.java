/*
 * Sets the repository, Gson and SharedPreferences fields of a SmartJobService from three
 * providers. The providers are stored once, by create or the constructor. injectMembers has to run
 * on the service before those fields are used, and each run asks every provider for a value again.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import pl.zenteno.android.smartpush.SmartJobService;

public final class SmartJobService_MembersInjector implements MembersInjector<SmartJobService> {
  private final Provider<SmartPushRepository> smartPushRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SmartJobService_MembersInjector(
      Provider<SmartPushRepository> smartPushRepositoryProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These null checks are active only when assertions are enabled.
    assert smartPushRepositoryProvider != null;
    this.smartPushRepositoryProvider = smartPushRepositoryProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SmartJobService> create(
      Provider<SmartPushRepository> smartPushRepositoryProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SmartJobService_MembersInjector(
        smartPushRepositoryProvider, gsonProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SmartJobService instance) {
    // A null target fails at once with this message, rather than partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.smartPushRepository = smartPushRepositoryProvider.get();
    instance.gson = gsonProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
