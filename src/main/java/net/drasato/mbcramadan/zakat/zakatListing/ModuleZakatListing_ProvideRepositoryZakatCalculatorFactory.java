/*
 * Creates RepositoryZakatListing on request by taking a preferences data source from its provider
 * and passing it to ModuleZakatListing's provide method. Each get call asks the provider again and
 * builds a new repository, because nothing here keeps the result. The static provide method is
 * also usable without a factory instance.
 */
package net.drasato.mbcramadan.zakat.zakatListing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public final class ModuleZakatListing_ProvideRepositoryZakatCalculatorFactory implements Factory<RepositoryZakatListing> {
  private final ModuleZakatListing module;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public ModuleZakatListing_ProvideRepositoryZakatCalculatorFactory(
      ModuleZakatListing module,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public RepositoryZakatListing get() {
    return provideRepositoryZakatCalculator(module, iPreferencesDataSourceProvider.get());
  }

  public static ModuleZakatListing_ProvideRepositoryZakatCalculatorFactory create(
      ModuleZakatListing module,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new ModuleZakatListing_ProvideRepositoryZakatCalculatorFactory(module, iPreferencesDataSourceProvider);
  }

  public static RepositoryZakatListing provideRepositoryZakatCalculator(
      ModuleZakatListing instance, IPreferencesDataSource iPreferencesDataSource) {
    // checkNotNullFromProvides throws if the module method returns null, so get never hands out a
    // null repository.
    return Preconditions.<RepositoryZakatListing>checkNotNullFromProvides(instance.provideRepositoryZakatCalculator(iPreferencesDataSource));
  }
}
