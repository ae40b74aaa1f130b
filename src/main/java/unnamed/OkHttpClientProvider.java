/*
 * Dagger factory that builds the OkHttpClient from the logging-interceptor and Cache providers
 * through NetworkModule.provideOkHttpClient. DaggerAppComponent wraps it in DoubleCheck, so both
 * inputs are fetched and the client is built only on the first request.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  private final Provider<Cache> cacheProvider;

  public OkHttpClientProvider(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<Cache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both upstream gets run here in argument order: first the interceptor, then the cache, which
    // in turn resolves the cache directory from the context.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(interceptorProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<Cache> cacheProvider) {
    return new OkHttpClientProvider(module, interceptorProvider, cacheProvider);
  }
}
