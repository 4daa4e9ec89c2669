/*
 * Factory for the ConfigResolver. Each get goes through the static providePerfConfig to the
 * module, which returns ConfigResolver.getInstance().
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PerfConfigFactory implements Factory<com.google.firebase.perf.config.ConfigResolver> {
  private final FirebasePerfModule module;

  public PerfConfigFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static PerfConfigFactory create(FirebasePerfModule module) {
    return new PerfConfigFactory(module);
  }

  public static com.google.firebase.perf.config.ConfigResolver providePerfConfig(FirebasePerfModule module) {
    // Throws a NullPointerException carrying this message if getInstance yields null.
    return Preconditions.checkNotNull(
        module.providePerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public com.google.firebase.perf.config.ConfigResolver get() {
    return providePerfConfig(module);
  }
}
