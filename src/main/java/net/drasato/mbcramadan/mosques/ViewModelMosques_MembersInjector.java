/*
 * Performs members injection for ViewModelMosques: injectMembers takes a RepositoryMosques from
 * the stored provider and assigns it directly to the view model's field, which therefore cannot be
 * private. The static helper does only the assignment, for callers that already hold a repository.
 */
package net.drasato.mbcramadan.mosques;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelMosques_MembersInjector implements MembersInjector<ViewModelMosques> {
  private final Provider<RepositoryMosques> repositoryMosquesProvider;

  public ViewModelMosques_MembersInjector(Provider<RepositoryMosques> repositoryMosquesProvider) {
    this.repositoryMosquesProvider = repositoryMosquesProvider;
  }

  public static MembersInjector<ViewModelMosques> create(
      Provider<RepositoryMosques> repositoryMosquesProvider) {
    return new ViewModelMosques_MembersInjector(repositoryMosquesProvider);
  }

  @Override
  public void injectMembers(ViewModelMosques instance) {
    injectRepositoryMosques(instance, repositoryMosquesProvider.get());
  }

  public static void injectRepositoryMosques(ViewModelMosques instance,
      RepositoryMosques repositoryMosques) {
    instance.repositoryMosques = repositoryMosques;
  }
}
