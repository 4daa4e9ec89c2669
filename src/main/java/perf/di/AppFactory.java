/*
 * Factory that hands out the FirebaseApp held by a FirebasePerfModule: get and the static
 * provideApp both ask the module and reject a null result.
 */
package perf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory implements Factory<com.google.firebase.FirebaseApp> {
  private final FirebasePerfModule module;

  public AppFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static AppFactory create(FirebasePerfModule module) {
    return new AppFactory(module);
  }

  public static com.google.firebase.FirebaseApp provideApp(FirebasePerfModule module) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public com.google.firebase.FirebaseApp get() {
    return provideApp(module);
  }
}
