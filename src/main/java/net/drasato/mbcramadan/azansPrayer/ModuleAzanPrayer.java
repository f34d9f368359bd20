/*
 * Dagger module that builds the prayer repository from an injected Context, remote data source and
 * preferences data source. The method carries no scope, so each request creates a new repository.
 */
package net.drasato.mbcramadan.azansPrayer;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import net.drasato.mbcramadan.data.remote.RemoteDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.PreferencesDataSource;

@Module
public class ModuleAzanPrayer {

    @Provides
    RepositoryAzanPrayer provideRepositoryAzanPrayer(Context context, RemoteDataSource remoteDataSource, PreferencesDataSource preferencesDataSource) {
        return new RepositoryAzanPrayer(context, remoteDataSource, preferencesDataSource);
    }
}
