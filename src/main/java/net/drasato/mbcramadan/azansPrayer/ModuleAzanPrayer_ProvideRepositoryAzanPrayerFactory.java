/*
 * Supplies RepositoryAzanPrayer instances for Dagger. On every get() it reads the context, remote
 * source and preferences source from their providers and passes them to ModuleAzanPrayer. The
 * static provideRepositoryAzanPrayer makes the module call itself and rejects a null result, so it
 * can also be used without a factory instance.
 */
package net.drasato.mbcramadan.azansPrayer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.remote.RemoteDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.PreferencesDataSource;

public final class ModuleAzanPrayer_ProvideRepositoryAzanPrayerFactory implements Factory<RepositoryAzanPrayer> {
  private final ModuleAzanPrayer module;

  private final Provider<Context> contextProvider;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  /**
   * Holds providers rather than values, so each dependency is resolved only when get() runs.
   */
  public ModuleAzanPrayer_ProvideRepositoryAzanPrayerFactory(ModuleAzanPrayer module,
      Provider<Context> contextProvider, Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
  }

  @Override
  public RepositoryAzanPrayer get() {
    // Each call asks all three providers again. Whether that yields new objects depends on each
    // provider's own scope.
    return provideRepositoryAzanPrayer(module, contextProvider.get(), remoteDataSourceProvider.get(), preferencesDataSourceProvider.get());
  }

  public static ModuleAzanPrayer_ProvideRepositoryAzanPrayerFactory create(ModuleAzanPrayer module,
      Provider<Context> contextProvider, Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider) {
    return new ModuleAzanPrayer_ProvideRepositoryAzanPrayerFactory(module, contextProvider, remoteDataSourceProvider, preferencesDataSourceProvider);
  }

  public static RepositoryAzanPrayer provideRepositoryAzanPrayer(ModuleAzanPrayer instance,
      Context context, RemoteDataSource remoteDataSource,
      PreferencesDataSource preferencesDataSource) {
    // Throws NullPointerException if the module method returns null, because the provides method
    // is not marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideRepositoryAzanPrayer(context, remoteDataSource, preferencesDataSource));
  }
}
