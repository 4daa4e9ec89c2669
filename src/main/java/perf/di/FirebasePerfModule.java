package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.android.datatransport.TransportFactory;

/**
 * Holds the inputs given at construction. The factories in this package read each dependency
 * through one of the methods below, never through the fields directly.
 */
public class FirebasePerfModule {
  private final com.google.firebase.FirebaseApp app;
  private final FirebaseInstallationsApi installations;
  private final Provider<TransportFactory> transportProvider;
  /**
   * Remote config and transport are kept as providers rather than values, so this module never
   * obtains them itself.
   */
  private final Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> remoteConfigProvider;

  /**
   * Constructs a {@code FirebasePerfModule}.
   *
   * @param app The {@link com.google.firebase.FirebaseApp} to inject.
   * @param installations The {@link FirebaseInstallationsApi} to inject.
   * @param remoteConfigProvider Returns the {@link com.google.firebase.remoteconfig.RemoteConfigComponent} to inject.
   * @param transportProviderProvider Returns the {@link TransportFactory} to inject.
   */
  public FirebasePerfModule(
      com.google.firebase.FirebaseApp app,
      FirebaseInstallationsApi installations,
      Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> remoteConfigProvider,
      Provider<TransportFactory> transportProviderProvider) {
    this.app = app;
    this.installations = installations;
    this.remoteConfigProvider = remoteConfigProvider;
    this.transportProvider = transportProviderProvider;
  }

  /** Provides the dependency on {@link com.google.firebase.perf.config.ConfigResolver}. */
  com.google.firebase.perf.config.ConfigResolver providePerfConfig() {
    // Not taken from the constructor. Every call goes to the static accessor instead.
    return com.google.firebase.perf.config.ConfigResolver.getInstance();
  }

  /** Provides the dependency on {@link com.google.firebase.FirebaseApp}. */
  com.google.firebase.FirebaseApp provideApp() {
    return app;
  }

  /** Provides the dependency on {@link FirebaseInstallationsApi}. */
  FirebaseInstallationsApi provideInstallations() {
    return installations;
  }
  /**
   * Provides the dependency on the {@link Provider} of {@link com.google.firebase.remoteconfig.RemoteConfigComponent}.
   */
  Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> provideRemoteConfigProvider() {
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

  /** Provides the {@link Provider} of {@link TransportFactory} dependency. */
  Provider<TransportFactory> provideTransportProvider() {
    return transportProvider;
  }
}
