package perf.di;

import checks.NullChecks;
import di.InstanceFactory;

public final class PerfConfigFactory implements InstanceFactory<com.google.firebase.perf.config.a_2> {
  private final FirebasePerfModule module;

  public PerfConfigFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static PerfConfigFactory create(FirebasePerfModule module) {
    return new PerfConfigFactory(module);
  }

  /**
   * Static form for callers without a factory instance. get() delegates here, so both paths reject
   * a null from the module with the same message.
   */
  public static com.google.firebase.perf.config.a_2 providePerfConfig(FirebasePerfModule module) {
    return NullChecks.checkNotNull(
        module.providePerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public com.google.firebase.perf.config.a_2 get() {
    return providePerfConfig(module);
  }
}
