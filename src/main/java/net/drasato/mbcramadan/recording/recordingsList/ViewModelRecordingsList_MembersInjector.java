/*
 * Fills the repository field of a recordings-list view model with a value taken from a provider.
 * injectMembers asks the provider on each call and hands the result to the static setter. The
 * setter casts the value to the repository type and assigns the package-visible field directly, so
 * this class has to stay in the same package as the view model.
 */
package net.drasato.mbcramadan.recording.recordingsList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelRecordingsList_MembersInjector implements MembersInjector<ViewModelRecordingsList> {
  private final Provider<RepositoryRecordingsList> repositoryTlawatProvider;

  public ViewModelRecordingsList_MembersInjector(Provider<RepositoryRecordingsList> repositoryTlawatProvider) {
    this.repositoryTlawatProvider = repositoryTlawatProvider;
  }

  public static MembersInjector<ViewModelRecordingsList> create(Provider<RepositoryRecordingsList> repositoryTlawatProvider) {
    return new ViewModelRecordingsList_MembersInjector(repositoryTlawatProvider);
  }

  @Override
  public void injectMembers(ViewModelRecordingsList instance) {
    injectRepositoryTlawat(instance, repositoryTlawatProvider.get());
  }

  public static void injectRepositoryTlawat(ViewModelRecordingsList instance, Object repositoryTlawat) {
    instance.repositoryTlawat = (RepositoryRecordingsList) repositoryTlawat;
  }
}
