/*
 * Factory that returns the Provider of RemoteConfigComponent held by the module, not the component
 * itself. The component is obtained only when a caller invokes that provider's get.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.firebase.inject.Provider;

public final class RemoteConfigProviderFactory implements Factory<Provider<com.google.firebase.remoteconfig.RemoteConfigComponent>> {
  private final FirebasePerfModule module;

  public RemoteConfigProviderFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static RemoteConfigProviderFactory create(FirebasePerfModule module) {
    return new RemoteConfigProviderFactory(module);
  }

  public static Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> provideRemoteConfigProvider(FirebasePerfModule module) {
    // Only the provider object is checked for null; whatever it later returns is not checked here.
    return Preconditions.checkNotNull(
        module.provideRemoteConfigProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> get() {
    return provideRemoteConfigProvider(module);
  }
}
