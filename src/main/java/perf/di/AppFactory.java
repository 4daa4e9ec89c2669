package perf.di;

import checks.NullChecks;
import di.InstanceFactory;

public final class AppFactory implements InstanceFactory<com.google.firebase.d_2> {
  private final FirebasePerfModule module;

  public AppFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static AppFactory create(FirebasePerfModule module) {
    return new AppFactory(module);
  }

  /**
   * Fails with the message below if the module was constructed with a null app. get() shares this
   * check.
   */
  public static com.google.firebase.d_2 provideApp(FirebasePerfModule module) {
    return NullChecks.checkNotNull(module.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public com.google.firebase.d_2 get() {
    return provideApp(module);
  }
}
