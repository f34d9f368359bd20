/*
 * Supplies a SebhaSharedViewModelFactory to Dagger by chaining providers. get first resolves a
 * SebhaSharedRepository from its provider, then passes it to the stored SebhaSharedModule. The
 * static create and provides helpers let callers build this factory, or call the module directly,
 * without holding an instance.
 */
package net.drasato.mbcramadan.sebha.sebhaSharedData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SebhaSharedModule_ProvidesSebhaSharedViewModelFactory$app_liveReleaseFactory implements Factory<SebhaSharedViewModelFactory> {
  private final SebhaSharedModule module;

  private final Provider<SebhaSharedRepository> sebhaSharedRepositoryProvider;

  public SebhaSharedModule_ProvidesSebhaSharedViewModelFactory$app_liveReleaseFactory(
      SebhaSharedModule module, Provider<SebhaSharedRepository> sebhaSharedRepositoryProvider) {
    this.module = module;
    this.sebhaSharedRepositoryProvider = sebhaSharedRepositoryProvider;
  }

  @Override
  public SebhaSharedViewModelFactory get() {
    // The repository provider is called on every get, so whether callers share one repository
    // depends on how that provider was built.
    return providesSebhaSharedViewModelFactory$app_liveRelease(module, sebhaSharedRepositoryProvider.get());
  }

  public static SebhaSharedModule_ProvidesSebhaSharedViewModelFactory$app_liveReleaseFactory create(
      SebhaSharedModule module,
      Provider<SebhaSharedRepository> sebhaSharedRepositoryProvider) {
    return new SebhaSharedModule_ProvidesSebhaSharedViewModelFactory$app_liveReleaseFactory(module, sebhaSharedRepositoryProvider);
  }

  public static SebhaSharedViewModelFactory providesSebhaSharedViewModelFactory$app_liveRelease(
      SebhaSharedModule instance, SebhaSharedRepository sebhaSharedRepository) {
    return Preconditions.checkNotNullFromProvides(instance.providesSebhaSharedViewModelFactory$app_liveRelease(sebhaSharedRepository));
  }
}
