/*
 * Dagger factory that builds a ProgramsListViewModelFactory from a ProgramsListRepository, a
 * channel id and a channel name, each taken from its own provider. The constructor and create only
 * keep references. Every get() call resolves the three providers afresh and passes their values to
 * the static method, which delegates to the module.
 */
package net.drasato.mbcramadan.programs.programsList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProgramsListModule_ProvideProgramsListViewModelFactory$app_liveReleaseFactory implements Factory<ProgramsListViewModelFactory> {
  private final ProgramsListModule module;

  private final Provider<ProgramsListRepository> programsListRepositoryProvider;

  private final Provider<Integer> channelIdProvider;

  private final Provider<String> channelNameProvider;

  public ProgramsListModule_ProvideProgramsListViewModelFactory$app_liveReleaseFactory(
      ProgramsListModule module,
      Provider<ProgramsListRepository> programsListRepositoryProvider,
      Provider<Integer> channelIdProvider, Provider<String> channelNameProvider) {
    this.module = module;
    this.programsListRepositoryProvider = programsListRepositoryProvider;
    this.channelIdProvider = channelIdProvider;
    this.channelNameProvider = channelNameProvider;
  }

  @Override
  public ProgramsListViewModelFactory get() {
    // channelIdProvider yields an Integer that is unboxed to the int parameter here, so a null id
    // throws NullPointerException before the module is called.
    return provideProgramsListViewModelFactory$app_liveRelease(module, programsListRepositoryProvider.get(), channelIdProvider.get(), channelNameProvider.get());
  }

  public static ProgramsListModule_ProvideProgramsListViewModelFactory$app_liveReleaseFactory create(
      ProgramsListModule module,
      Provider<ProgramsListRepository> programsListRepositoryProvider,
      Provider<Integer> channelIdProvider, Provider<String> channelNameProvider) {
    return new ProgramsListModule_ProvideProgramsListViewModelFactory$app_liveReleaseFactory(module, programsListRepositoryProvider, channelIdProvider, channelNameProvider);
  }

  public static ProgramsListViewModelFactory provideProgramsListViewModelFactory$app_liveRelease(
      ProgramsListModule instance, ProgramsListRepository programsListRepository, int channelId,
      String channelName) {
    // A null factory from the module is rejected with a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.provideProgramsListViewModelFactory$app_liveRelease(programsListRepository, channelId, channelName));
  }
}
