/*
 * Wires the performance-monitoring engine through dependency injection. The builder takes a
 * FirebasePerfModule, and the private constructor runs initialize, which creates one provider per
 * dependency from that module. getPerfEngine then asks the last provider for the
 * FirebasePerformance instance. Only that last provider is wrapped in DoubleCheck, so the engine
 * is created on the first request and the same instance is returned afterwards.
 */
package dagger;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.FirebasePerformance_Factory;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import perf.di.AppFactory;
import perf.di.FirebasePerfModule;
import perf.di.InstallationsFactory;
import perf.di.PerfConfigFactory;
import perf.di.RemoteConfigManagerFactory;
import perf.di.RemoteConfigProviderFactory;
import perf.di.SessionManagerFactory;
import perf.di.TransportProviderFactory;

public final class PerfComponent implements PerfComponentApi {

    /**
     * The seven providers below feed FirebasePerformance_Factory. Each is built from the module
     * passed to initialize and is set once, before the component is returned.
     */
    private dagger.internal.Provider<FirebaseApp> firebaseAppProvider;

    private dagger.internal.Provider<Provider<RemoteConfigComponent>> remoteConfigProvider;

    private dagger.internal.Provider<FirebaseInstallationsApi> installationsProvider;

    private dagger.internal.Provider<Provider<TransportFactory>> transportProvider;

    private dagger.internal.Provider<RemoteConfigManager> remoteConfigManagerProvider;

    private dagger.internal.Provider<ConfigResolver> perfConfigProvider;

    private dagger.internal.Provider<SessionManager> sessionManagerProvider;

    /**
     * DoubleCheck caches the first value it produces, so every getPerfEngine call on this
     * component yields the same engine; a second component built from the same module gets its own
     * cache.
     */
    private dagger.internal.Provider<FirebasePerformance> perfEngineProvider;

    /**
     * Order matters here. The seven providers are passed to FirebasePerformance_Factory.create in the last step, so each
     * must be assigned first or it would be passed as null.
     */
    private void initialize(final FirebasePerfModule firebasePerfModuleParam) {
        this.firebaseAppProvider = AppFactory.create(firebasePerfModuleParam);
        this.remoteConfigProvider = RemoteConfigProviderFactory.create(firebasePerfModuleParam);
        this.installationsProvider = InstallationsFactory.create(firebasePerfModuleParam);
        this.transportProvider = TransportProviderFactory.create(firebasePerfModuleParam);
        this.remoteConfigManagerProvider = RemoteConfigManagerFactory.create(firebasePerfModuleParam);
        this.perfConfigProvider = PerfConfigFactory.create(firebasePerfModuleParam);
        this.sessionManagerProvider = SessionManagerFactory.create(firebasePerfModuleParam);
        this.perfEngineProvider = DoubleCheck.provider(FirebasePerformance_Factory.create(firebaseAppProvider, remoteConfigProvider,
                installationsProvider, transportProvider, remoteConfigManagerProvider, perfConfigProvider,
                sessionManagerProvider));
    }

    /**
     * Private so that components come only from the builder, which checks that a non-null module
     * reaches initialize.
     */
    private PerfComponent(final FirebasePerfModule firebasePerfModuleParam) {
        initialize(firebasePerfModuleParam);
    }

    public static PerfComponentBuilder builder() {
        return new PerfComponentBuilder();
    }

    @Override
    public FirebasePerformance getPerfEngine() {
        return perfEngineProvider.get();
    }

    public static final class PerfComponentBuilder {
        private FirebasePerfModule module;

        private PerfComponentBuilder() {
        }

        /**
         * Fails with an exception if setModule was never called, because initialize cannot build
         * any provider without the module.
         */
        public PerfComponentApi build() {
            Preconditions.checkBuilderRequirement(module, FirebasePerfModule.class);
            return new PerfComponent(module);
        }

        public PerfComponentBuilder setModule(final FirebasePerfModule moduleParam) {
            // A null argument is rejected here with a NullPointerException, so the check in build
            // only catches the case where setModule was skipped; returning this allows chaining
            // into build.
            this.module = Preconditions.checkNotNull(moduleParam);
            return this;
        }
    }
}
