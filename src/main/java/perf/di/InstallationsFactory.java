/*
 * Factory for the FirebaseInstallationsApi passed into FirebasePerfModule. get delegates to the
 * static provideInstallations, so both paths return the module's stored instance.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.firebase.installations.FirebaseInstallationsApi;

public final class InstallationsFactory implements Factory<FirebaseInstallationsApi> {
  private final FirebasePerfModule module;

  public InstallationsFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static InstallationsFactory create(FirebasePerfModule module) {
    return new InstallationsFactory(module);
  }

  public static FirebaseInstallationsApi provideInstallations(FirebasePerfModule module) {
    // A null installations value given to the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideInstallations(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FirebaseInstallationsApi get() {
    return provideInstallations(module);
  }
}
