/*
 * Dagger factory for MobeaconApi: get takes the shared Retrofit.Builder from
 * retrofitBuilderProvider and passes it to NetworkModule.provideMobeaconApi, which sets the base
 * URL and creates the interface implementation.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class MobeaconApiProvider implements Factory<MobeaconApi> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public MobeaconApiProvider(
      NetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public MobeaconApi get() {
    // This builder is shared with SmartPushApiProvider; each build captures the base URL that was
    // set just before it.
    return Preconditions.checkNotNull(
        module.provideMobeaconApi(retrofitBuilderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MobeaconApi> create(
      NetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new MobeaconApiProvider(module, retrofitBuilderProvider);
  }
}
