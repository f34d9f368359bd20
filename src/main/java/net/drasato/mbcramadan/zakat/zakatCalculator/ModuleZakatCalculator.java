/*
 * Dagger module that builds the zakat calculator repository from the context, Gson and the
 * preference and local data sources.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import net.drasato.mbcramadan.data.local.ILocalDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

@Module
public class ModuleZakatCalculator {

    /**
     * Carries no scope annotation, so each injection receives a new RepositoryZakatCalculator.
     */
    @Provides
    RepositoryZakatCalculator provideRepositoryZakatCalculator(Context context, Gson gson,
                                                               IPreferencesDataSource preferencesDataSource,
                                                               ILocalDataSource localDataSource) {
        return new RepositoryZakatCalculator(context,gson, preferencesDataSource, localDataSource);
    }

}
