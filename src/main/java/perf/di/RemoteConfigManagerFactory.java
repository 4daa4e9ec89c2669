/*
 * Factory for the RemoteConfigManager. get and the static method both ask the module, which
 * returns RemoteConfigManager.getInstance() on each call, so no instance is cached here.
 */
package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
  private final FirebasePerfModule module;

  public RemoteConfigManagerFactory(FirebasePerfModule module) {
    this.module = module;
  }

  public static RemoteConfigManagerFactory create(FirebasePerfModule module) {
    return new RemoteConfigManagerFactory(module);
  }

  public static RemoteConfigManager provideRemoteConfigManager(FirebasePerfModule module) {
    // A null result throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRemoteConfigManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RemoteConfigManager get() {
    return provideRemoteConfigManager(module);
  }
}
