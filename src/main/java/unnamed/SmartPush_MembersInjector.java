/*
 * Sets the repository and SharedPreferences fields of a SmartPush object from two providers.
 * injectMembers has to be called on the instance before those fields are read. Each call fetches
 * new values from both providers, the repository first.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.content.SharedPreferences;

import pl.zenteno.android.smartpush.SmartPush;

public final class SmartPush_MembersInjector implements MembersInjector<SmartPush> {
  private final Provider<SmartPushRepository> smartPushRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SmartPush_MembersInjector(
      Provider<SmartPushRepository> smartPushRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Enforced only when assertions are enabled.
    assert smartPushRepositoryProvider != null;
    this.smartPushRepositoryProvider = smartPushRepositoryProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SmartPush> create(
      Provider<SmartPushRepository> smartPushRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SmartPush_MembersInjector(smartPushRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SmartPush instance) {
    // A null target throws NullPointerException with this message and leaves both providers
    // unused.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.smartPushRepository = smartPushRepositoryProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
