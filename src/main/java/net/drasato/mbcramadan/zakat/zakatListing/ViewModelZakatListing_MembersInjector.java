/*
 * Fills the repository field of a ViewModelZakatListing with a value from its provider, asking the
 * provider once each time injectMembers is called. The field is package-private, so the static
 * setter in this package can assign it directly.
 */
package net.drasato.mbcramadan.zakat.zakatListing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelZakatListing_MembersInjector implements MembersInjector<ViewModelZakatListing> {
  private final Provider<RepositoryZakatListing> repositoryZakatListingProvider;

  public ViewModelZakatListing_MembersInjector(
      Provider<RepositoryZakatListing> repositoryZakatListingProvider) {
    this.repositoryZakatListingProvider = repositoryZakatListingProvider;
  }

  public static MembersInjector<ViewModelZakatListing> create(
      Provider<RepositoryZakatListing> repositoryZakatListingProvider) {
    return new ViewModelZakatListing_MembersInjector(repositoryZakatListingProvider);
  }

  @Override
  public void injectMembers(ViewModelZakatListing instance) {
    injectRepositoryZakatListing(instance, repositoryZakatListingProvider.get());
  }

  public static void injectRepositoryZakatListing(ViewModelZakatListing instance,
      RepositoryZakatListing repositoryZakatListing) {
    // Replaces whatever value the field already held.
    instance.repositoryZakatListing = repositoryZakatListing;
  }
}
