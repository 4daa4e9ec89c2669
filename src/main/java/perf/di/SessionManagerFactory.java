/*
 * Factory for the SessionManager. get delegates to the static provideSessionManager, which returns
 * the module's SessionManager.getInstance() result.
 */
package perf.di;

import com.google.firebase.perf.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionManagerFactory implements Factory<SessionManager> {
  private final FirebasePerfModule module;

  public SessionManagerFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static SessionManagerFactory create(FirebasePerfModule module) {
    return new SessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(FirebasePerfModule module) {
    // Throws a NullPointerException with the message below if that result is null.
    return Preconditions.checkNotNull(
        module.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(module);
  }
}
