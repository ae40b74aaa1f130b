/*
 * Dagger factory for the Retrofit.Builder: get resolves the OkHttpClient and Gson providers and
 * passes both to NetworkModule.provideRetrofitBuilder, which attaches the client, an RxJava2 call
 * adapter and a Gson converter.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class RetrofitBuilderProvider implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitBuilderProvider(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Under DoubleCheck this runs once, so every API provider receives this same builder object.
    // The client is resolved before Gson because of the argument order.
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(okHttpClientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit.Builder> create(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitBuilderProvider(module, okHttpClientProvider, gsonProvider);
  }
}
