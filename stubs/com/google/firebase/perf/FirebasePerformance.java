// Stand-in for firebase-perf's FirebasePerformance (firebase-perf is not served): the perf engine,
// made by FirebasePerformance_Factory from the inputs the perf component provides.
package com.google.firebase.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebasePerformance {
    private final FirebaseApp firebaseApp;
    private final Provider<RemoteConfigComponent> remoteConfigProvider;
    private final FirebaseInstallationsApi installations;
    private final Provider<TransportFactory> transportFactoryProvider;
    private final RemoteConfigManager remoteConfigManager;
    private final ConfigResolver configResolver;
    private final SessionManager sessionManager;

    /**
     * Only stores its inputs; the real constructor also sets up its config and session handling
     * from them, and this stub measures nothing.
     */
    FirebasePerformance(FirebaseApp firebaseApp, Provider<RemoteConfigComponent> remoteConfigProvider,
                        FirebaseInstallationsApi installations, Provider<TransportFactory> transportFactoryProvider,
                        RemoteConfigManager remoteConfigManager, ConfigResolver configResolver,
                        SessionManager sessionManager) {
        this.firebaseApp = firebaseApp;
        this.remoteConfigProvider = remoteConfigProvider;
        this.installations = installations;
        this.transportFactoryProvider = transportFactoryProvider;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }

    public FirebaseApp getFirebaseApp() {
        return firebaseApp;
    }

    public Provider<RemoteConfigComponent> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    public FirebaseInstallationsApi getInstallations() {
        return installations;
    }

    public Provider<TransportFactory> getTransportFactoryProvider() {
        return transportFactoryProvider;
    }
}
