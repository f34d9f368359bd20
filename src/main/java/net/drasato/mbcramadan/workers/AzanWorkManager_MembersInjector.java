/*
 * Fills the two injected fields of an AzanWorkManager from providers. injectMembers asks each
 * provider for an instance and passes it to a static setter that assigns the field directly, which
 * is why those fields are package-visible rather than private. The static setters can also be
 * called on their own to place chosen instances.
 */
package net.drasato.mbcramadan.workers;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.drasato.mbcramadan.azansPrayer.RepositoryAzanPrayer;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public final class AzanWorkManager_MembersInjector
    implements MembersInjector<AzanWorkManager> {
  private final Provider<RepositoryAzanPrayer> repositoryAzanPrayerProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public AzanWorkManager_MembersInjector(
      Provider<RepositoryAzanPrayer> repositoryAzanPrayerProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.repositoryAzanPrayerProvider = repositoryAzanPrayerProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  public static MembersInjector<AzanWorkManager> create(
      Provider<RepositoryAzanPrayer> repositoryAzanPrayerProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new AzanWorkManager_MembersInjector(
        repositoryAzanPrayerProvider, iPreferencesDataSourceProvider);
  }

  @Override
  public void injectMembers(AzanWorkManager instance) {
    // get() is called on every injection, so whether a worker receives a shared instance or a new
    // one depends on how each provider is bound.
    injectRepositoryAzanPrayer(instance, repositoryAzanPrayerProvider.get());
    injectIPreferencesDataSource(instance, iPreferencesDataSourceProvider.get());
  }

  public static void injectRepositoryAzanPrayer(
      AzanWorkManager instance, RepositoryAzanPrayer repositoryAzanPrayer) {
    instance.repositoryAzanPrayer = repositoryAzanPrayer;
  }

  public static void injectIPreferencesDataSource(
      AzanWorkManager instance, IPreferencesDataSource iPreferencesDataSource) {
    instance.iPreferencesDataSource = iPreferencesDataSource;
  }
}
