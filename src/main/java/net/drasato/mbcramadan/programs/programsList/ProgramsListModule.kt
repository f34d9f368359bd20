/*
 * Dagger module that builds the programs-list repository from the context and remote data source,
 * then hands it, with the named channel id and channel name, to the view-model factory.
 */
package net.drasato.mbcramadan.programs.programsList

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Named
import net.drasato.mbcramadan.data.remote.IRemoteDataSource

@Module
class ProgramsListModule {
  @Provides
  internal fun provideProgramsListRepository(
      context: Context,
      iRemoteDataSource: IRemoteDataSource
  ): ProgramsListRepository =
    ProgramsListRepository(context, iRemoteDataSource)


  @Provides
  internal fun provideProgramsListViewModelFactory(
      programsListRepository: ProgramsListRepository,
      @Named("channelId") channelId: Int,
      @Named("CHANNEL_NAME") channelName: String
  ):
      ProgramsListViewModelFactory = ProgramsListViewModelFactory(
      programsListRepository,
      channelId,
      channelName
  )
}
