/*
 * Creates a SebhaAllRepository for Dagger. get reads a Context from its provider and passes it,
 * with the stored SebhaAllModule, to the module's providers method through the static helper. That
 * helper can also be called without a factory instance.
 */
package net.drasato.mbcramadan.sebha.sebha_main;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SebhaAllModule_ProvidersSebhaAllRepository$app_liveReleaseFactory implements Factory<SebhaAllRepository> {
  private final SebhaAllModule module;

  private final Provider<Context> contextProvider;

  public SebhaAllModule_ProvidersSebhaAllRepository$app_liveReleaseFactory(SebhaAllModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SebhaAllRepository get() {
    return providersSebhaAllRepository$app_liveRelease(module, contextProvider.get());
  }

  public static SebhaAllModule_ProvidersSebhaAllRepository$app_liveReleaseFactory create(
      SebhaAllModule module, Provider<Context> contextProvider) {
    return new SebhaAllModule_ProvidersSebhaAllRepository$app_liveReleaseFactory(module, contextProvider);
  }

  public static SebhaAllRepository providersSebhaAllRepository$app_liveRelease(
      SebhaAllModule instance, Context context) {
    // A null result from the module is rejected with a NullPointerException instead of being
    // handed on.
    return Preconditions.checkNotNullFromProvides(instance.providersSebhaAllRepository$app_liveRelease(context));
  }
}
