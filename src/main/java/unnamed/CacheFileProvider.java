/*
 * Dagger factory that yields the HTTP cache directory by passing the context from contextProvider
 * to NetworkModule.provideCacheDir.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import java.io.File;

public final class CacheFileProvider implements Factory<File> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public CacheFileProvider(NetworkModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {  
    // If the module returns null, this throws NullPointerException with this message;
    // DaggerAppComponent wraps the factory in DoubleCheck, so the File is built only once.
    return Preconditions.checkNotNull(
        module.provideCacheDir(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<File> create(NetworkModule module, Provider<Context> contextProvider) {  
    return new CacheFileProvider(module, contextProvider);
  }
}
