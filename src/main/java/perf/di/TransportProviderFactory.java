/*
 * Factory that hands out the Provider of TransportFactory stored in the module. The
 * TransportFactory itself is created or fetched only when that provider is asked.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.firebase.inject.Provider;
import com.google.android.datatransport.TransportFactory;

public final class TransportProviderFactory implements Factory<Provider<TransportFactory>> {
  private final FirebasePerfModule module;

  public TransportProviderFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static TransportProviderFactory create(FirebasePerfModule module) {
    return new TransportProviderFactory(module);
  }

  public static Provider<TransportFactory> provideTransportProvider(FirebasePerfModule module) {
    // Rejects a null provider with a NullPointerException; a provider that later yields null is
    // not caught here.
    return Preconditions.checkNotNull(
        module.provideTransportProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Provider<TransportFactory> get() {
    return provideTransportProvider(module);
  }
}
