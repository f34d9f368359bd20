/*
 * Dagger module that supplies a RepositoryRecordingsList built from the injected Context and
 * IRemoteDataSource, constructing a new repository on each call.
 */
package net.drasato.mbcramadan.recording.recordingsList;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

/**
 * Dependency providers.
 */
@Module
public class ModuleRecordingsList {

    @Provides
    RepositoryRecordingsList provideRepositoryTlawat(Context context, IRemoteDataSource iRemoteDataSource) {
        return new RepositoryRecordingsList(context, iRemoteDataSource);
    }
}
