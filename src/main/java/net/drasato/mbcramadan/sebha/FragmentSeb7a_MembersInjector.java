/*
 * Dagger members injector for FragmentSeb7a. It holds a provider of SebhaSharedViewModelFactory,
 * and when injectMembers runs it writes a newly obtained factory into the fragment's injected
 * field. Injection must happen before the fragment's initViewModel, which passes that field to
 * ViewModelProviders.
 */
package net.drasato.mbcramadan.sebha;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedViewModelFactory;

public final class FragmentSeb7a_MembersInjector implements MembersInjector<FragmentSeb7a> {
  private final Provider<SebhaSharedViewModelFactory> sebhaSharedViewModelFactoryProvider;

  public FragmentSeb7a_MembersInjector(
      Provider<SebhaSharedViewModelFactory> sebhaSharedViewModelFactoryProvider) {
    this.sebhaSharedViewModelFactoryProvider = sebhaSharedViewModelFactoryProvider;
  }

  public static MembersInjector<FragmentSeb7a> create(
      Provider<SebhaSharedViewModelFactory> sebhaSharedViewModelFactoryProvider) {
    return new FragmentSeb7a_MembersInjector(sebhaSharedViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentSeb7a instance) {
    injectSebhaSharedViewModelFactory(instance, sebhaSharedViewModelFactoryProvider.get());
  }

  public static void injectSebhaSharedViewModelFactory(FragmentSeb7a instance,
      SebhaSharedViewModelFactory sebhaSharedViewModelFactory) {
    // Direct field assignment works because the field is package-private and this class shares the
    // fragment's package.
    instance.sebhaSharedViewModelFactory = sebhaSharedViewModelFactory;
  }
}
