/*
 * Dagger Factory for RepositoryAzanSounds. It holds the module and one Provider for each
 * dependency. On each get() it reads fresh values from the three providers and passes them to the
 * module's provides method. create builds the factory. The static providerRepositoryAzanSounds
 * makes the call and rejects a null result through Preconditions.checkNotNullFromProvides.
 */
package net.drasato.mbcramadan.azanSounds;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public final class ModuleAzanSounds_ProviderRepositoryAzanSoundsFactory implements Factory<RepositoryAzanSounds> {
  private final ModuleAzanSounds module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public ModuleAzanSounds_ProviderRepositoryAzanSoundsFactory(ModuleAzanSounds module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public RepositoryAzanSounds get() {
    // The providers are read on every call, so whether instances are shared depends on them and
    // not on this factory.
    return providerRepositoryAzanSounds(module, contextProvider.get(), gsonProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static ModuleAzanSounds_ProviderRepositoryAzanSoundsFactory create(ModuleAzanSounds module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new ModuleAzanSounds_ProviderRepositoryAzanSoundsFactory(module, contextProvider, gsonProvider, iPreferencesDataSourceProvider);
  }

  public static RepositoryAzanSounds providerRepositoryAzanSounds(ModuleAzanSounds instance,
      Context context, Gson gson, IPreferencesDataSource iPreferencesDataSource) {
    // A null result from the module throws here instead of being handed to the injected class.
    return Preconditions.checkNotNullFromProvides(instance.providerRepositoryAzanSounds(context, gson, iPreferencesDataSource));
  }
}
