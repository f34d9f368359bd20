/*
 * Supplies save-recording repositories for dependency injection. On each call, get pulls a context
 * and a remote data source from their providers and passes them, together with the module, to the
 * static provide method. That method delegates to the module's @Provides method and rejects a null
 * result through Preconditions, so a null surfaces at injection time rather than later.
 */
package net.drasato.mbcramadan.recording.saveRecord;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

public final class ModuleSaveRecord_ProvideRepositorySaveRecordFactory implements Factory<RepositorySaveRecord> {
  private final ModuleSaveRecord module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public ModuleSaveRecord_ProvideRepositorySaveRecordFactory(ModuleSaveRecord module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public RepositorySaveRecord get() {
    return provideRepositorySaveRecord(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  /**
   * Equivalent to the constructor; no provider is queried until get runs.
   */
  public static ModuleSaveRecord_ProvideRepositorySaveRecordFactory create(ModuleSaveRecord module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new ModuleSaveRecord_ProvideRepositorySaveRecordFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static RepositorySaveRecord provideRepositorySaveRecord(ModuleSaveRecord instance,
      Context context, IRemoteDataSource remoteDataSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepositorySaveRecord(context, remoteDataSource));
  }
}
