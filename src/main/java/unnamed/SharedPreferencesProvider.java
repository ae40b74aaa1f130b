/*
 * Hands out SharedPreferences by calling PreferencesModule with the context taken from its
 * provider, each time get() runs.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesProvider(PreferencesModule module, Provider<Context> contextProvider) {
    // Asserted only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // A null from the module becomes a NullPointerException carrying this message, instead of
    // being passed on to the caller.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      PreferencesModule module, Provider<Context> contextProvider) {
    return new SharedPreferencesProvider(module, contextProvider);
  }
}
