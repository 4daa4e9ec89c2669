/*
 * Robolectric tests for the generated PerfComponent, built from a FirebasePerfModule. The engine
 * must receive exactly the module's inputs, and repeated calls return the same engine. Any null
 * input fails only when the engine is requested, with the null-provides message. The builder
 * itself rejects a null module, and building without a module fails.
 */
package dagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import perf.di.FirebasePerfModule;

@RunWith(RobolectricTestRunner.class)
public class PerfComponentTest {
    /**
     * The message the generated code throws when a non-nullable provider returns null.
     */
    private static final String NULL_PROVIDES = "Cannot return null from a non-@Nullable @Provides method";
    /**
     * A dynamic proxy whose methods all return null; the tests only compare it by identity.
     */
    private final FirebaseInstallationsApi installations = (FirebaseInstallationsApi) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{FirebaseInstallationsApi.class}, (proxy, method, args) -> null);
    private final Provider<RemoteConfigComponent> remoteConfig = RemoteConfigComponent::new;
    /**
     * Returns null if called; the test only checks that the engine holds this same provider.
     */
    private final Provider<TransportFactory> transport = () -> null;
    private FirebaseApp app;

    @Before
    public void setUp() {
        // Clears FirebaseApp instances left from earlier tests, so the app named "perf" can be
        // registered again.
        FirebaseApp.clearInstancesForTest();
        app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("perf").setApiKey("key").build(), "perf");
    }

    @Test
    public void buildsOneEngineFromTheModuleInputs() {
        PerfComponentApi component = PerfComponent.builder()
                .setModule(new FirebasePerfModule(app, installations, remoteConfig, transport)).build();

        FirebasePerformance engine = component.getPerfEngine();
        assertSame(app, engine.getFirebaseApp());
        assertSame(installations, engine.getInstallations());
        assertSame(remoteConfig, engine.getRemoteConfigProvider());
        assertSame(transport, engine.getTransportFactoryProvider());
        // A second request returns the same engine, so the engine is made once per component.
        assertSame(engine, component.getPerfEngine());
    }

    @Test
    public void aMissingInputFailsWhenTheEngineIsMade() {
        FirebasePerfModule[] modules = {
                new FirebasePerfModule(null, installations, remoteConfig, transport),
                new FirebasePerfModule(app, null, remoteConfig, transport),
                new FirebasePerfModule(app, installations, null, transport),
                new FirebasePerfModule(app, installations, remoteConfig, null),
        };
        for (FirebasePerfModule module : modules) {
            // Building succeeds with a null input; the failure comes only when getPerfEngine runs.
            PerfComponentApi component = PerfComponent.builder().setModule(module).build();
            assertEquals(NULL_PROVIDES, assertThrows(NullPointerException.class, component::getPerfEngine).getMessage());
        }
        // setModule(null) throws at once, and build() without any module throws
        // IllegalStateException.
        assertThrows(NullPointerException.class, () -> PerfComponent.builder().setModule(null));
        assertThrows(IllegalStateException.class, () -> PerfComponent.builder().build());
    }
}
