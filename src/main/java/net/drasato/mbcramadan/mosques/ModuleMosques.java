/*
 * Dagger module that builds a new RepositoryMosques from the graph's Context and remote data
 * source whenever one is requested.
 */
package net.drasato.mbcramadan.mosques;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

@Module
public class ModuleMosques {
    @Provides
    RepositoryMosques provideRepositoryMasques(Context context, IRemoteDataSource iRemoteDataSource) {
        return new RepositoryMosques(context, iRemoteDataSource);
    }
}
