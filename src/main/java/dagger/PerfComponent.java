package dagger;

import com.google.firebase.d_2;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import p3.g_2;

import perf.di.AppFactory;
import perf.di.FirebasePerfModule;
import perf.di.InstallationsFactory;
import perf.di.PerfConfigFactory;
import perf.di.RemoteConfigManagerFactory;
import perf.di.RemoteConfigProviderFactory;
import perf.di.SessionManagerFactory;
import perf.di.TransportProviderFactory;

/**
 * Builds the perf engine from providers that all come from one FirebasePerfModule. Instances can
 * only be made through builder().
 */
public final class PerfComponent implements PerfComponentApi {

    private m7.a_2<d_2> firebaseAppProvider;

    private m7.a_2<g6.b_2<c_2>> remoteConfigProvider;

    private m7.a_2<h6.d_2> installationsProvider;

    private m7.a_2<g6.b_2<g_2>> transportProvider;

    private m7.a_2<RemoteConfigManager> remoteConfigManagerProvider;

    private m7.a_2<com.google.firebase.perf.config.a_2> perfConfigProvider;

    private m7.a_2<SessionManager> sessionManagerProvider;

    private m7.a_2<p6.c_2> perfEngineProvider;

    /**
     * Order matters here. The seven providers are passed to p6.e_2.a in the last step, so each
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
        this.perfEngineProvider = l7.a_2.a(p6.e_2.a(firebaseAppProvider, remoteConfigProvider,
                installationsProvider, transportProvider, remoteConfigManagerProvider, perfConfigProvider,
                sessionManagerProvider));
    }

    private PerfComponent(final FirebasePerfModule firebasePerfModuleParam) {
        initialize(firebasePerfModuleParam);
    }

    public static PerfComponentBuilder builder() {
        return new PerfComponentBuilder();
    }

    @Override
    public p6.c_2 getPerfEngine() {
        return perfEngineProvider.get();
    }

    public static final class PerfComponentBuilder {
        private FirebasePerfModule module;

        private PerfComponentBuilder() {
        }

        /**
         * Build uses whatever setModule last stored, and setModule is the only place module is
         * assigned.
         */
        public PerfComponentApi build() {
            l7.b_2.a(module, FirebasePerfModule.class);
            return new PerfComponent(module);
        }

        /**
         * Returns this so calls can chain. A later call replaces the module that build will use.
         */
        public PerfComponentBuilder setModule(final FirebasePerfModule moduleParam) {
            this.module = l7.b_2.b(moduleParam);
            return this;
        }
    }
}
