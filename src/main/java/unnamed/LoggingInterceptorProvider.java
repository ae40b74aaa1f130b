/*
 * Dagger factory that hands out the HTTP logging interceptor built by
 * NetworkModule.provideLoggingInterceptor, which OkHttpClientProvider then adds to the client.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProvider implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public LoggingInterceptorProvider(NetworkModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {  
    // If the module returns null, this throws NullPointerException with this message instead of
    // letting null reach the client builder.
    return Preconditions.checkNotNull(
        module.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {  
    return new LoggingInterceptorProvider(module);
  }
}
