/*
 * Dagger factory for the module's repository binding. Each get() pulls a Context and an
 * IRemoteDataSource from their providers and passes them to
 * ModuleRecordingsList.provideRepositoryTlawat, so every call yields a new repository.
 */
package net.drasato.mbcramadan.recording.recordingsList;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

public final class ModuleRecordingsList_ProvideRepositoryTlawatFactory implements Factory<RepositoryRecordingsList> {
  private final ModuleRecordingsList module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public ModuleRecordingsList_ProvideRepositoryTlawatFactory(
      ModuleRecordingsList module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public RepositoryRecordingsList get() {
    // The providers are resolved on every call; nothing is cached here.
    return provideRepositoryTlawat(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  /**
   * Static creator that only stores the module and providers, the same as the constructor.
   */
  public static ModuleRecordingsList_ProvideRepositoryTlawatFactory create(
      ModuleRecordingsList module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new ModuleRecordingsList_ProvideRepositoryTlawatFactory(module, contextProvider,
        iRemoteDataSourceProvider);
  }

  public static RepositoryRecordingsList provideRepositoryTlawat(ModuleRecordingsList instance,
      Context context, IRemoteDataSource iRemoteDataSource) {
    // checkNotNullFromProvides throws if the module method returns null, so this binding never
    // yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideRepositoryTlawat(context, iRemoteDataSource));
  }
}
