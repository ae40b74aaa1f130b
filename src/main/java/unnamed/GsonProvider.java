/*
 * Dagger factory that returns GsonModule.createGson(); each get builds a new Gson, and DoubleCheck
 * in DaggerAppComponent keeps the first one.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class GsonProvider implements Factory<Gson> {
  private final GsonModule module;

  public GsonProvider(GsonModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {  
    return Preconditions.checkNotNull(
        module.createGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(GsonModule module) {  
    return new GsonProvider(module);
  }
}
