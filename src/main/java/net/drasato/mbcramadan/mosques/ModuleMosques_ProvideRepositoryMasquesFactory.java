/*
 * Adapts ModuleMosques' repository provider method to Dagger's Factory interface, so a component
 * can create repositories on demand through Provider objects. The constructor, or create, stores
 * the module together with providers for Context and the remote data source. Each get() pulls
 * current values from both providers and passes them to the static helper.
 */
package net.drasato.mbcramadan.mosques;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

public final class ModuleMosques_ProvideRepositoryMasquesFactory implements Factory<RepositoryMosques> {
  private final ModuleMosques module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public ModuleMosques_ProvideRepositoryMasquesFactory(ModuleMosques module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public RepositoryMosques get() {
    return provideRepositoryMasques(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static ModuleMosques_ProvideRepositoryMasquesFactory create(ModuleMosques module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new ModuleMosques_ProvideRepositoryMasquesFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static RepositoryMosques provideRepositoryMasques(ModuleMosques instance,
      Context context, IRemoteDataSource iRemoteDataSource) {
    // checkNotNullFromProvides throws when the module method returns null, so get() never hands
    // out a null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideRepositoryMasques(context, iRemoteDataSource));
  }
}
