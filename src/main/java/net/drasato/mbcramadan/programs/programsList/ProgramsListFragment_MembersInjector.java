/*
 * Injects a ProgramsListViewModelFactory into ProgramsListFragment for Dagger by writing the field
 * directly, which is why that field cannot be private.
 */
package net.drasato.mbcramadan.programs.programsList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramsListFragment_MembersInjector implements MembersInjector<ProgramsListFragment> {
  private final Provider<ProgramsListViewModelFactory> programsListViewModelFactoryProvider;

  public ProgramsListFragment_MembersInjector(
      Provider<ProgramsListViewModelFactory> programsListViewModelFactoryProvider) {
    this.programsListViewModelFactoryProvider = programsListViewModelFactoryProvider;
  }

  public static MembersInjector<ProgramsListFragment> create(
      Provider<ProgramsListViewModelFactory> programsListViewModelFactoryProvider) {
    return new ProgramsListFragment_MembersInjector(programsListViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProgramsListFragment instance) {
    // Takes a value from the provider on every injection, so whether fragments share one factory
    // depends on that provider's scoping.
    injectProgramsListViewModelFactory(instance, programsListViewModelFactoryProvider.get());
  }

  /**
   * Static, so code that already holds a resolved factory can set the field without going through
   * the provider.
   */
  public static void injectProgramsListViewModelFactory(ProgramsListFragment instance,
      ProgramsListViewModelFactory programsListViewModelFactory) {
    instance.programsListViewModelFactory = programsListViewModelFactory;
  }
}
