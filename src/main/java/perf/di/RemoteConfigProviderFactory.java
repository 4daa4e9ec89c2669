package perf.di;

import checks.NullChecks;
import di.InstanceFactory;
import inject.ComponentProvider;

public final class RemoteConfigProviderFactory implements InstanceFactory<ComponentProvider<com.google.firebase.remoteconfig.c_2>> {
  private final FirebasePerfModule module;

  public RemoteConfigProviderFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static RemoteConfigProviderFactory create(FirebasePerfModule module) {
    return new RemoteConfigProviderFactory(module);
  }

  /**
   * Checks only the provider object for null; whatever the provider later yields is not checked
   * here. get() delegates to this method.
   */
  public static ComponentProvider<com.google.firebase.remoteconfig.c_2> provideRemoteConfigProvider(FirebasePerfModule module) {
    return NullChecks.checkNotNull(
        module.provideRemoteConfigProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ComponentProvider<com.google.firebase.remoteconfig.c_2> get() {
    return provideRemoteConfigProvider(module);
  }
}
