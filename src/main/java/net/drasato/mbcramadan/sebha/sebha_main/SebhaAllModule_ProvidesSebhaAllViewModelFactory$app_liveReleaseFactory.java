/*
 * Supplies a SebhaAllViewModelFactory to Dagger. get resolves a SebhaAllRepository from its
 * provider and passes it to the stored SebhaAllModule, and the static helpers let the module be
 * called without a factory instance.
 */
package net.drasato.mbcramadan.sebha.sebha_main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SebhaAllModule_ProvidesSebhaAllViewModelFactory$app_liveReleaseFactory implements Factory<SebhaAllViewModelFactory> {
  private final SebhaAllModule module;

  private final Provider<SebhaAllRepository> sebhaAllRepositoryProvider;

  public SebhaAllModule_ProvidesSebhaAllViewModelFactory$app_liveReleaseFactory(
      SebhaAllModule module, Provider<SebhaAllRepository> sebhaAllRepositoryProvider) {
    this.module = module;
    this.sebhaAllRepositoryProvider = sebhaAllRepositoryProvider;
  }

  @Override
  public SebhaAllViewModelFactory get() {
    // Each get call resolves the repository again, so whether one repository is shared depends on
    // how that provider was built.
    return providesSebhaAllViewModelFactory$app_liveRelease(module, sebhaAllRepositoryProvider.get());
  }

  public static SebhaAllModule_ProvidesSebhaAllViewModelFactory$app_liveReleaseFactory create(
      SebhaAllModule module,
      Provider<SebhaAllRepository> sebhaAllRepositoryProvider) {
    return new SebhaAllModule_ProvidesSebhaAllViewModelFactory$app_liveReleaseFactory(module, sebhaAllRepositoryProvider);
  }

  public static SebhaAllViewModelFactory providesSebhaAllViewModelFactory$app_liveRelease(
      SebhaAllModule instance, SebhaAllRepository sebhaAllRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesSebhaAllViewModelFactory$app_liveRelease(sebhaAllRepository));
  }
}
