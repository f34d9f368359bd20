/*
 * Dagger members injector for ViewModelSaveRecord. It holds a provider of RepositorySaveRecord,
 * and on each injectMembers call it asks that provider for an instance and writes it into the view
 * model's repositorySaveRecord field.
 */
package net.drasato.mbcramadan.recording.saveRecord;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelSaveRecord_MembersInjector implements MembersInjector<ViewModelSaveRecord> {
  private final Provider<RepositorySaveRecord> repositorySaveRecordProvider;

  public ViewModelSaveRecord_MembersInjector(
      Provider<RepositorySaveRecord> repositorySaveRecordProvider) {
    this.repositorySaveRecordProvider = repositorySaveRecordProvider;
  }

  public static MembersInjector<ViewModelSaveRecord> create(
      Provider<RepositorySaveRecord> repositorySaveRecordProvider) {
    return new ViewModelSaveRecord_MembersInjector(repositorySaveRecordProvider);
  }

  @Override
  public void injectMembers(ViewModelSaveRecord instance) {
    injectRepositorySaveRecord(instance, repositorySaveRecordProvider.get());
  }

  public static void injectRepositorySaveRecord(ViewModelSaveRecord instance,
      RepositorySaveRecord repositorySaveRecord) {
    // The field is assigned directly because it is visible from this package. This static form
    // also lets a caller inject a repository it already holds, without going through a provider.
    instance.repositorySaveRecord = repositorySaveRecord;
  }
}
