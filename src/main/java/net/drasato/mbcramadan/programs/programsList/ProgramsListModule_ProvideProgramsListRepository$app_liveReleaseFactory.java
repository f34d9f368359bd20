/*
 * Dagger factory that builds a ProgramsListRepository. It resolves a Context and an
 * IRemoteDataSource from their providers and passes both to ProgramsListModule's
 * provideProgramsListRepository$app_liveRelease. The constructor and create only store the module
 * and the providers; all work happens in get().
 */
package net.drasato.mbcramadan.programs.programsList;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

public final class ProgramsListModule_ProvideProgramsListRepository$app_liveReleaseFactory implements Factory<ProgramsListRepository> {
  private final ProgramsListModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public ProgramsListModule_ProvideProgramsListRepository$app_liveReleaseFactory(
      ProgramsListModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public ProgramsListRepository get() {
    // Both providers are queried on each get() call, not at construction, so dependencies are
    // resolved only when a repository is requested.
    return provideProgramsListRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static ProgramsListModule_ProvideProgramsListRepository$app_liveReleaseFactory create(
      ProgramsListModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new ProgramsListModule_ProvideProgramsListRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static ProgramsListRepository provideProgramsListRepository$app_liveRelease(
      ProgramsListModule instance, Context context, IRemoteDataSource IRemoteDataSource) {
    // A null return from the module method fails here with a NullPointerException instead of
    // reaching the code being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideProgramsListRepository$app_liveRelease(context, IRemoteDataSource));
  }
}
