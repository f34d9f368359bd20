/*
 * Supplies RepositoryZakatListing to the dependency graph, building it from the preferences data
 * source the graph provides.
 */
package net.drasato.mbcramadan.zakat.zakatListing;

import dagger.Module;
import dagger.Provides;

import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

@Module
public class ModuleZakatListing {

    @Provides
    RepositoryZakatListing provideRepositoryZakatCalculator(IPreferencesDataSource iPreferencesDataSource) {
         return new RepositoryZakatListing(iPreferencesDataSource);
    }
}
