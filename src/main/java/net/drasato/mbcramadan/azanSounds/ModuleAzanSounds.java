/*
 * Dagger module that builds RepositoryAzanSounds from an injected Context, Gson and preferences
 * source. The method carries no scope annotation, so each request gets a new repository.
 */
package net.drasato.mbcramadan.azanSounds;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

@Module
public class ModuleAzanSounds {

    @Provides
    RepositoryAzanSounds providerRepositoryAzanSounds(Context context, Gson gson, IPreferencesDataSource iPreferencesDataSource) {
        return new RepositoryAzanSounds(context, gson, iPreferencesDataSource);
    }

}
