/*
 * Fetches a channel's program list from the remote source when the device is connected, and
 * registers or removes local program notifications against the saved-subscription list kept as
 * JSON in shared preferences. Both notification methods read savedProgramEntry at call time, so
 * each call sees whatever JSON is stored at that moment.
 */
package net.drasato.mbcramadan.programs.programsList

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Single
import net.drasato.mbcramadan.common.mvvm_base.BaseRepository
import net.drasato.mbcramadan.data.models.ProgramEntry
import net.drasato.mbcramadan.data.models.Programs.ShowContent
import net.drasato.mbcramadan.data.models.SavedProgramsForSubscribe
import net.drasato.mbcramadan.data.models.Status
import net.drasato.mbcramadan.data.models.programsData.ProgramRequest
import net.drasato.mbcramadan.data.remote.IRemoteDataSource
import net.drasato.mbcramadan.helpers.ProgramLocalNotificationHelper
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper

class ProgramsListRepository(
    private val context: Context,
    private val iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {

    fun getMbcProgramsList(programRequest: ProgramRequest)
            : Single<Status<ArrayList<ShowContent>>> {
        // Offline calls skip the remote source and emit Status.noNetwork(). Online failures become
        // Status.error() through onErrorResumeNext, so subscribers get a status value instead of
        // an error signal.
        return if (isConnected(context)) {
            createSingle { iRemoteDataSource.getMbcProgramsList(programRequest) }
                .onErrorResumeNext(Single.just(Status.error()))
        } else {
            createSingle { Status.noNetwork() }
        }
    }

    fun saveCurrentProgram(
        programEntry: ProgramEntry,
        subscriptionInterval: Int
    ) {
        ProgramLocalNotificationHelper.registerNotificationForAProgram(
            context, programEntry.channelName, savedProgramEntry, programEntry,
            subscriptionInterval
        )
    }

    /**
     * Returns the helper's Boolean unchanged.
     */
    fun deleteSelectedProgramEntry(selectedProgramEntry: ProgramEntry): Boolean {
        return ProgramLocalNotificationHelper.deleteProgram(
            context,
            savedProgramEntry,
            selectedProgramEntry
        )
    }

    /**
     * Parsed with a new Gson on every read from the string stored under
     * SAVED_PROGRAMS_FOR_SUBSCRIBE. It is nullable because Gson returns null for a null input.
     */
    val savedProgramEntry: SavedProgramsForSubscribe?
        get() {
            val gson = Gson()
            return gson.fromJson(
                SharedPrefernceHelper.getString(
                    context,
                    "SAVED_PROGRAMS_FOR_SUBSCRIBE"
                ),
                SavedProgramsForSubscribe::class.java
            )
        }
}
