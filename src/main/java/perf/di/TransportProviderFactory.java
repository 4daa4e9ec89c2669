package perf.di;

import checks.NullChecks;
import di.InstanceFactory;
import inject.ComponentProvider;
import transport.TransportBackend;

public final class TransportProviderFactory implements InstanceFactory<ComponentProvider<TransportBackend>> {
  private final FirebasePerfModule module;

  public TransportProviderFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static TransportProviderFactory create(FirebasePerfModule module) {
    return new TransportProviderFactory(module);
  }

  /**
   * Only the provider is checked for null, not the transport backend it yields. get() delegates
   * here.
   */
  public static ComponentProvider<TransportBackend> provideTransportProvider(FirebasePerfModule module) {
    return NullChecks.checkNotNull(
        module.provideTransportProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ComponentProvider<TransportBackend> get() {
    return provideTransportProvider(module);
  }
}
