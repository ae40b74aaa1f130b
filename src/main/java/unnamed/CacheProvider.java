/*
 * Dagger factory for the OkHttp Cache: it takes the directory from fileProvider and passes it to
 * NetworkModule.provideCache.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

import okhttp3.Cache;

public final class CacheProvider implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<File> fileProvider;

  public CacheProvider(NetworkModule module, Provider<File> fileProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider surfaces
    // later as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert fileProvider != null;
    this.fileProvider = fileProvider;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideCache(fileProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetworkModule module, Provider<File> fileProvider) {
    return new CacheProvider(module, fileProvider);
  }
}
