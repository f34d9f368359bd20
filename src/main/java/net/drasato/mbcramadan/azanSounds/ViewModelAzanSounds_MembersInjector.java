/*
 * Sets the repository field of a ViewModelAzanSounds from a Provider. create builds the injector.
 * Each injectMembers call asks the provider for a repository and assigns it through the static
 * helper, which the injecting component can also call directly.
 */
package net.drasato.mbcramadan.azanSounds;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelAzanSounds_MembersInjector implements MembersInjector<ViewModelAzanSounds> {
  private final Provider<RepositoryAzanSounds> repositoryAzanSoundsProvider;

  public ViewModelAzanSounds_MembersInjector(
      Provider<RepositoryAzanSounds> repositoryAzanSoundsProvider) {
    this.repositoryAzanSoundsProvider = repositoryAzanSoundsProvider;
  }

  public static MembersInjector<ViewModelAzanSounds> create(
      Provider<RepositoryAzanSounds> repositoryAzanSoundsProvider) {
    return new ViewModelAzanSounds_MembersInjector(repositoryAzanSoundsProvider);
  }

  @Override
  public void injectMembers(ViewModelAzanSounds instance) {
    injectRepositoryAzanSounds(instance, repositoryAzanSoundsProvider.get());
  }

  public static void injectRepositoryAzanSounds(ViewModelAzanSounds instance,
      RepositoryAzanSounds repositoryAzanSounds) {
    // The field is package-visible and not private, which lets this class in the same package
    // assign it directly.
    instance.repositoryAzanSounds = repositoryAzanSounds;
  }
}
