/*
 * Fills the injected field of FragmentSeb7aAll. injectMembers fetches a SebhaAllViewModelFactory
 * from the provider and writes it straight into the package-private sebhaAllViewModelFactory field
 * through the static helper.
 */
package net.drasato.mbcramadan.sebha.sebha_main;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentSeb7aAll_MembersInjector implements MembersInjector<FragmentSeb7aAll> {
  private final Provider<SebhaAllViewModelFactory> sebhaAllViewModelFactoryProvider;

  public FragmentSeb7aAll_MembersInjector(
      Provider<SebhaAllViewModelFactory> sebhaAllViewModelFactoryProvider) {
    this.sebhaAllViewModelFactoryProvider = sebhaAllViewModelFactoryProvider;
  }

  public static MembersInjector<FragmentSeb7aAll> create(
      Provider<SebhaAllViewModelFactory> sebhaAllViewModelFactoryProvider) {
    return new FragmentSeb7aAll_MembersInjector(sebhaAllViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentSeb7aAll instance) {
    // A factory is requested from the provider on every injection call.
    injectSebhaAllViewModelFactory(instance, sebhaAllViewModelFactoryProvider.get());
  }

  public static void injectSebhaAllViewModelFactory(FragmentSeb7aAll instance,
      SebhaAllViewModelFactory sebhaAllViewModelFactory) {
    instance.sebhaAllViewModelFactory = sebhaAllViewModelFactory;
  }
}
