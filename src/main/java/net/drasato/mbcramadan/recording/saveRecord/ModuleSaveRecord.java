/*
 * Provides the save-recording repository, built from the injected context and remote data source;
 * each provision creates a new repository because no scope is declared.
 */
package net.drasato.mbcramadan.recording.saveRecord;

import android.content.Context;

import dagger.Provides;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;

@dagger.Module
public class ModuleSaveRecord {

  @Provides
  RepositorySaveRecord provideRepositorySaveRecord(Context context, IRemoteDataSource remoteDataSource) {
    return new RepositorySaveRecord(context, remoteDataSource);
  }
}
