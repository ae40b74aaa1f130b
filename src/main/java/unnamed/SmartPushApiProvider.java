/*
 * Dagger factory for SmartPushApi: get takes the shared Retrofit.Builder and passes it to
 * NetworkModule.provideSmartPushApi, which sets this API's base URL and creates the interface
 * implementation.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SmartPushApiProvider implements Factory<SmartPushApi> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public SmartPushApiProvider(
      NetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public SmartPushApi get() {
    // DoubleCheck in DaggerAppComponent makes this run once; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSmartPushApi(retrofitBuilderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SmartPushApi> create(
      NetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new SmartPushApiProvider(module, retrofitBuilderProvider);
  }
}
