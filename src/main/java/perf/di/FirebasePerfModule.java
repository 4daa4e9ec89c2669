package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import inject.ComponentProvider;
import installations.InstallationsApi;
import transport.TransportBackend;

/**
 * Holds the inputs given at construction. The factories in this package read each dependency
 * through one of the methods below, never through the fields directly.
 */
public class FirebasePerfModule {
  private final com.google.firebase.d_2 app;
  private final InstallationsApi installations;
  private final ComponentProvider<TransportBackend> transportProvider;
  /**
   * Remote config and transport are kept as providers rather than values, so this module never
   * obtains them itself.
   */
  private final ComponentProvider<com.google.firebase.remoteconfig.c_2> remoteConfigProvider;

  /**
   * Constructs a {@code FirebasePerfModule}.
   *
   * @param app The {@link com.google.firebase.d_2} to inject.
   * @param installations The {@link InstallationsApi} to inject.
   * @param remoteConfigProvider Returns the {@link com.google.firebase.remoteconfig.c_2} to inject.
   * @param transportProviderProvider Returns the {@link TransportBackend} to inject.
   */
  public FirebasePerfModule(
      com.google.firebase.d_2 app,
      InstallationsApi installations,
      ComponentProvider<com.google.firebase.remoteconfig.c_2> remoteConfigProvider,
      ComponentProvider<TransportBackend> transportProviderProvider) {
    this.app = app;
    this.installations = installations;
    this.remoteConfigProvider = remoteConfigProvider;
    this.transportProvider = transportProviderProvider;
  }

  /** Provides the dependency on {@link com.google.firebase.perf.config.a_2}. */
  com.google.firebase.perf.config.a_2 providePerfConfig() {
    // Not taken from the constructor. Every call goes to the static accessor instead.
    return com.google.firebase.perf.config.a_2.g();
  }

  /** Provides the dependency on {@link com.google.firebase.d_2}. */
  com.google.firebase.d_2 provideApp() {
    return app;
  }

  /** Provides the dependency on {@link InstallationsApi}. */
  InstallationsApi provideInstallations() {
    return installations;
  }
  /**
   * Provides the dependency on the {@link ComponentProvider} of {@link com.google.firebase.remoteconfig.c_2}.
   */
  ComponentProvider<com.google.firebase.remoteconfig.c_2> provideRemoteConfigProvider() {
    return remoteConfigProvider;
  }

  /**
   * Like providePerfConfig, these read static accessors, so the module has no field for them.
   * Changing what they supply means changing these methods, not the constructor.
   */
  RemoteConfigManager provideRemoteConfigManager() {
    return RemoteConfigManager.getInstance();
  }

  SessionManager provideSessionManager() {
    return SessionManager.getInstance();
  }

  /** Provides the {@link ComponentProvider} of {@link TransportBackend} dependency. */
  ComponentProvider<TransportBackend> provideTransportProvider() {
    return transportProvider;
  }
}
