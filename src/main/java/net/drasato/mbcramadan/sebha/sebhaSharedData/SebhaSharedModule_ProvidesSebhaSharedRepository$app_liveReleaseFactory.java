/*
 * Builds a SebhaSharedRepository for Dagger. get reads a Context from its provider and passes it,
 * with the stored SebhaSharedModule, to the module's provides method through the static helper.
 * Each get call asks the module again, and the factory itself keeps no instance.
 */
package net.drasato.mbcramadan.sebha.sebhaSharedData;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SebhaSharedModule_ProvidesSebhaSharedRepository$app_liveReleaseFactory implements Factory<SebhaSharedRepository> {
  private final SebhaSharedModule module;

  private final Provider<Context> contextProvider;

  public SebhaSharedModule_ProvidesSebhaSharedRepository$app_liveReleaseFactory(
      SebhaSharedModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SebhaSharedRepository get() {
    return providesSebhaSharedRepository$app_liveRelease(module, contextProvider.get());
  }

  public static SebhaSharedModule_ProvidesSebhaSharedRepository$app_liveReleaseFactory create(
      SebhaSharedModule module, Provider<Context> contextProvider) {
    return new SebhaSharedModule_ProvidesSebhaSharedRepository$app_liveReleaseFactory(module, contextProvider);
  }

  public static SebhaSharedRepository providesSebhaSharedRepository$app_liveRelease(
      SebhaSharedModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // repository never reaches the graph.
    return Preconditions.checkNotNullFromProvides(instance.providesSebhaSharedRepository$app_liveRelease(context));
  }
}
