// Stand-in for firebase-perf's FirebasePerformance_Factory (firebase-perf is not served): a dagger
// factory that reads each of its seven providers when get() makes the engine.
package com.google.firebase.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebasePerformance_Factory implements Factory<FirebasePerformance> {
    private final Provider<FirebaseApp> firebaseAppProvider;
    private final Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider;
    private final Provider<FirebaseInstallationsApi> installationsProvider;
    private final Provider<com.google.firebase.inject.Provider<TransportFactory>> transportProvider;
    private final Provider<RemoteConfigManager> remoteConfigManagerProvider;
    private final Provider<ConfigResolver> configResolverProvider;
    private final Provider<SessionManager> sessionManagerProvider;

    private FirebasePerformance_Factory(Provider<FirebaseApp> firebaseAppProvider,
            Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider,
            Provider<FirebaseInstallationsApi> installationsProvider,
            Provider<com.google.firebase.inject.Provider<TransportFactory>> transportProvider,
            Provider<RemoteConfigManager> remoteConfigManagerProvider,
            Provider<ConfigResolver> configResolverProvider,
            Provider<SessionManager> sessionManagerProvider) {
        this.firebaseAppProvider = firebaseAppProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.installationsProvider = installationsProvider;
        this.transportProvider = transportProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.configResolverProvider = configResolverProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static FirebasePerformance_Factory create(Provider<FirebaseApp> firebaseAppProvider,
            Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider,
            Provider<FirebaseInstallationsApi> installationsProvider,
            Provider<com.google.firebase.inject.Provider<TransportFactory>> transportProvider,
            Provider<RemoteConfigManager> remoteConfigManagerProvider,
            Provider<ConfigResolver> configResolverProvider,
            Provider<SessionManager> sessionManagerProvider) {
        return new FirebasePerformance_Factory(firebaseAppProvider, remoteConfigProvider, installationsProvider,
                transportProvider, remoteConfigManagerProvider, configResolverProvider, sessionManagerProvider);
    }

    @Override
    public FirebasePerformance get() {
        return new FirebasePerformance(firebaseAppProvider.get(), remoteConfigProvider.get(),
                installationsProvider.get(), transportProvider.get(), remoteConfigManagerProvider.get(),
                configResolverProvider.get(), sessionManagerProvider.get());
    }
}
