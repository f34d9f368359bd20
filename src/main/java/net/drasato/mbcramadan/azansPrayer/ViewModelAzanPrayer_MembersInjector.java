/*
 * Fills the injected repository field on ViewModelAzanPrayer, pulling one value from the provider
 * on each injectMembers call. The static injectRepositoryAzanPrayer writes the field directly.
 * This works because the field is package-private and this class is in the same package.
 */
package net.drasato.mbcramadan.azansPrayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelAzanPrayer_MembersInjector implements MembersInjector<ViewModelAzanPrayer> {
  private final Provider<RepositoryAzanPrayer> repositoryAzanPrayerProvider;

  public ViewModelAzanPrayer_MembersInjector(
      Provider<RepositoryAzanPrayer> repositoryAzanPrayerProvider) {
    this.repositoryAzanPrayerProvider = repositoryAzanPrayerProvider;
  }

  public static MembersInjector<ViewModelAzanPrayer> create(
      Provider<RepositoryAzanPrayer> repositoryAzanPrayerProvider) {
    return new ViewModelAzanPrayer_MembersInjector(repositoryAzanPrayerProvider);
  }

  @Override
  public void injectMembers(ViewModelAzanPrayer instance) {
    injectRepositoryAzanPrayer(instance, repositoryAzanPrayerProvider.get());
  }

  public static void injectRepositoryAzanPrayer(ViewModelAzanPrayer instance,
      RepositoryAzanPrayer repositoryAzanPrayer) {
    // Overwrites any repository already on the instance. Nothing here checks for null.
    instance.repositoryAzanPrayer = repositoryAzanPrayer;
  }
}
