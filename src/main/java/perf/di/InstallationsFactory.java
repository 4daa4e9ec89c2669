package perf.di;

import checks.NullChecks;
import di.InstanceFactory;
import installations.InstallationsApi;

public final class InstallationsFactory implements InstanceFactory<InstallationsApi> {
  private final FirebasePerfModule module;

  public InstallationsFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static InstallationsFactory create(FirebasePerfModule module) {
    return new InstallationsFactory(module);
  }

  /**
   * Shared by get(). A null installations argument given to the module constructor surfaces here,
   * not at construction.
   */
  public static InstallationsApi provideInstallations(FirebasePerfModule module) {
    return NullChecks.checkNotNull(
        module.provideInstallations(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public InstallationsApi get() {
    return provideInstallations(module);
  }
}
