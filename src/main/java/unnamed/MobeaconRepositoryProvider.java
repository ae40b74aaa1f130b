/*
 * Builds MobeaconComponent instances on demand from four providers: the API, SharedPreferences,
 * Gson and Context. The providers are handed in once, through create or the constructor. Every
 * get() asks each of them again, in that argument order, before it constructs the component.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class MobeaconRepositoryProvider implements Factory<MobeaconComponent> {
  private final Provider<MobeaconApi> mobeaconApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public MobeaconRepositoryProvider(
      Provider<MobeaconApi> mobeaconApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    // Null providers are rejected here only when assertions are enabled.
    assert mobeaconApiProvider != null;
    this.mobeaconApiProvider = mobeaconApiProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MobeaconComponent get() {
    // A new MobeaconComponent is built on every call, so any sharing of one instance has to come
    // from whatever wraps this factory.
    return new MobeaconComponent(
        mobeaconApiProvider.get(),
        sharedPreferencesProvider.get(),
        gsonProvider.get(),
        contextProvider.get());
  }

  public static Factory<MobeaconComponent> create(
      Provider<MobeaconApi> mobeaconApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new MobeaconRepositoryProvider(
        mobeaconApiProvider, sharedPreferencesProvider, gsonProvider, contextProvider);
  }
}
