/*
 * Loads one channel's program schedule for the current date, turns it into list entries, and
 * handles subscribe and unsubscribe actions on them, reporting every outcome to the UI through
 * LiveData. getProgramsList fetches through the repository, with progress and error hooks on the
 * Rx chain. mapProgramListStatus then sends each result through validation that both updates
 * savedProgramResponseStatus and posts to programsList. That saved status also acts as a cache:
 * once it is set, only a forced refresh fetches again. Subscription calls check the program's
 * start against the current time before saving through the repository and posting the changed
 * entry to updateProgramsAdapter.
 */
package net.drasato.mbcramadan.programs.programsList

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.SingleLiveEvent
import net.drasato.mbcramadan.data.models.ErrorModel
import net.drasato.mbcramadan.data.models.ProgramEntry
import net.drasato.mbcramadan.data.models.Programs.Show
import net.drasato.mbcramadan.data.models.Programs.ShowContent
import net.drasato.mbcramadan.data.models.Status
import net.drasato.mbcramadan.data.models.StatusCode
import net.drasato.mbcramadan.data.models.programsData.ProgramRequest
import net.drasato.mbcramadan.helpers.DateTimeHelper
import net.drasato.mbcramadan.helpers.Utilities

/**
 * channelId goes into each fetch request, and channelName is copied into every ProgramEntry built
 * by mapProgramsList.
 */
class ProgramsListViewModel(
    private val programsListRepository: ProgramsListRepository,
    private val channelId: Int,
    private val channelName: String
) : ViewModel() {

    /**
     * Every backing stream is created lazily on first access. The read-only properties below
     * expose them as LiveData, so only this class can post to them.
     */
    private val _errorMessage by lazy { SingleLiveEvent<ErrorModel>() }
    private val _errorLayoutVisibility by lazy { SingleLiveEvent<ErrorModel>() }
    private val _mainProgress by lazy { SingleLiveEvent<Int>() }
    private val _refreshProgress by lazy { SingleLiveEvent<Int>() }
    private val _programsList by lazy { MutableLiveData<Status<ArrayList<ProgramEntry>>>() }
    private val _showSubscriptionDialog by lazy { SingleLiveEvent<ProgramEntry>() }
    private val _showUnSubscriptionDialog by lazy { SingleLiveEvent<ProgramEntry>() }
    private val _updateProgramsAdapter by lazy { MutableLiveData<ProgramEntry>() }
    private val _subscribeTillEndOfMonthVisibility by lazy { MutableLiveData<Int>() }
    /**
     * Minutes from now to the most recently checked program start. Every
     * calculateRemainingMinToProgram call rewrites it, and the countdown error message reads it
     * back.
     */
    private var remainingMinToProgram: Long? = null
    val errorMessage: LiveData<ErrorModel>
        get() = _errorMessage
    val errorLayoutVisibility: LiveData<ErrorModel>
        get() = _errorLayoutVisibility
    val mainProgress: LiveData<Int>
        get() = _mainProgress
    val refreshProgress: LiveData<Int>
        get() = _refreshProgress
    val programsList: LiveData<Status<ArrayList<ProgramEntry>>>
        get() = _programsList
    val showSubscriptionDialog: LiveData<ProgramEntry>
        get() = _showSubscriptionDialog
    val showUnSubscriptionDialog: LiveData<ProgramEntry>
        get() = _showUnSubscriptionDialog
    val updateProgramsAdapter: LiveData<ProgramEntry>
        get() = _updateProgramsAdapter
    val subscribeTillEndOfMonthVisibility: LiveData<Int>
        get() = _subscribeTillEndOfMonthVisibility

    /**
     * Null means nothing has been stored yet. Any non-null value, including a noData status, makes
     * a non-forced getProgramsList complete without sending a request.
     */
    private var savedProgramResponseStatus: Status<ArrayList<ShowContent>>? = null

    /**
     * Non-forced loads drive the full-screen progress indicator, and forced refreshes drive the
     * refresh indicator.
     */
    private fun handleProgressVisibility(visibility: Int, isForceRefresh: Boolean) {
        if (!isForceRefresh) {
            _mainProgress.postValue(visibility)
        } else if (isForceRefresh)
            _refreshProgress.postValue(visibility)
        else
            _mainProgress.postValue(visibility)
    }

    fun refreshProgramsList(): Completable = getProgramsList(true)

    fun getProgramsList(): Completable = getProgramsList(false)

    private fun getProgramsList(forceRefresh: Boolean = false): Completable {
        val request = ProgramRequest(getCurrentDate(), channelId)
        return if ((!forceRefresh && savedProgramResponseStatus != null)) {
            Completable.complete()
        } else {
            // The three hooks sit before map, so on success the progress is hidden and the error
            // layout reset before mapProgramListStatus posts its own state. Results reach the UI
            // only through LiveData, and ignoreElement discards the value.
            programsListRepository.getMbcProgramsList(request)
                .doOnSubscribe { handleSubscribeOn(forceRefresh) }
                .doOnError { handleDoOnError(forceRefresh) }
                .doOnSuccess { handleDoOnSuccess(forceRefresh) }
                .map { mapProgramListStatus(it, forceRefresh) }
                .ignoreElement()
        }
    }

    private fun handleDoOnSuccess(forceRefresh: Boolean) {
        handleProgressVisibility(View.GONE, forceRefresh)
        _errorLayoutVisibility.postValue(ErrorModel(visibility = View.GONE))
    }

    /**
     * A failed repository call hides the progress and either posts a message or shows the error
     * layout, depending on whether saved shows exist.
     */
    private fun handleDoOnError(forceRefresh: Boolean) {
        handleProgressVisibility(View.GONE, forceRefresh)
        validateCachedData(ErrorModel(visibility = View.VISIBLE))
    }

    private fun handleSubscribeOn(forceRefresh: Boolean) {
        handleProgressVisibility(View.VISIBLE, forceRefresh)
        _errorLayoutVisibility.postValue(ErrorModel(visibility = View.GONE))
    }

    /**
     * NO_NETWORK and ERROR also post a failure status to programsList, even when saved shows
     * exist. Any other code is treated like ERROR. The status is returned unchanged.
     */
    private fun mapProgramListStatus(
        status: Status<ArrayList<ShowContent>>,
        forceRefresh: Boolean
    ): Status<ArrayList<ShowContent>> {
        when (status.getmStatusCode()) {
            StatusCode.SUCCESS -> {
                validateProgramsData(status.getmData(), forceRefresh)
            }
            StatusCode.NO_NETWORK -> {
                validateCachedData(ErrorModel(messageRes = R.string.networkErrorMessage))
                _programsList.postValue(
                    Status.noNetwork(
                        ErrorModel(
                            messageRes = R.string.networkErrorMessage,
                            imageRes = R.drawable.placeholder_fasting_item,
                            visibility = View.VISIBLE
                        )
                    )
                )
            }
            StatusCode.ERROR -> {
                validateCachedData(ErrorModel(messageRes = R.string.errorGeneral))
                _programsList.postValue(
                    Status.error(
                        ErrorModel(
                            messageRes = R.string.errorGeneral,
                            imageRes = R.drawable.placeholder_fasting_item,
                            visibility = View.VISIBLE
                        )
                    )
                )
            }
            else -> {
                validateCachedData(ErrorModel(messageRes = R.string.errorGeneral))
                _programsList.postValue(
                    Status.error(
                        ErrorModel(
                            messageRes = R.string.errorGeneral,
                            imageRes = R.drawable.placeholder_fasting_item,
                            visibility = View.VISIBLE
                        )
                    )
                )
            }
        }
        return status
    }

    /**
     * Only the first ShowContent's Show list is read. updateSavedStatusResponse runs before the
     * empty check, so a forced refresh whose first Show list is empty overwrites the saved shows
     * and ends in noData. A null Show skips that update, which leaves the saved shows for
     * emptyOrDataIssue to fall back on.
     */
    private fun validateProgramsData(
        programsContentList: ArrayList<ShowContent>?,
        forceRefresh: Boolean
    ) {
        if (programsContentList.isNullOrEmpty() || programsContentList[0].Show == null) {
            emptyOrDataIssue()
        } else {
            updateSavedStatusResponse(programsContentList, forceRefresh)
            if (programsContentList[0].Show?.isEmpty() == true) {
                emptyOrDataIssue()
            } else {
                _errorLayoutVisibility.postValue(ErrorModel(visibility = View.GONE))
                // Replaces the saved status with a new one wrapping this response's list, so later
                // reads see only this response.
                savedProgramResponseStatus = Status.success(programsContentList)
                val programList = mapProgramsList(savedProgramResponseStatus?.getmData()?.get(0)?.Show!!)
                _programsList.postValue(
                    Status.success(programList)
                )
            }
        }
    }

    /**
     * If saved shows exist, they are re-posted as success along with a general error message.
     * Otherwise the noData layout is shown and the saved status becomes noData.
     */
    private fun emptyOrDataIssue() {
        val showItems = savedProgramResponseStatus?.getmData()?.get(0)?.Show
        if (showItems == null || showItems.isEmpty()) {
            val errorModel =
                ErrorModel(
                    messageRes = R.string.noData,
                    imageRes = R.drawable.placeholder_fasting_item,
                    visibility = View.VISIBLE
                )
            _errorLayoutVisibility.postValue(errorModel)
            savedProgramResponseStatus = Status.noData()
            _programsList.postValue(
                Status.noData(errorModel)
            )
        } else {
            val errorModel = ErrorModel(messageRes = R.string.errorGeneral)
            val programList =
                mapProgramsList(savedProgramResponseStatus?.getmData()?.get(0)?.Show!!)
            _programsList.postValue(
                Status.success(programList)
            )
            _errorMessage.postValue(errorModel)
        }
    }

    /**
     * With five saved shows and no network, only errorMessage fires. With none saved, the model is
     * forced visible, the error layout is shown, and the saved status becomes noData, which stops
     * later non-forced loads from fetching.
     */
    private fun validateCachedData(errorModel: ErrorModel) {
        if (!savedProgramResponseStatus?.getmData()?.get(0)?.Show.isNullOrEmpty()) {
            _errorMessage.postValue(errorModel)
        } else {
            errorModel.visibility = View.VISIBLE
            _errorLayoutVisibility.postValue(errorModel)
            savedProgramResponseStatus = Status.noData(errorModel)
        }
    }


    /**
     * The first response is stored directly. Later, a forced refresh clears and refills the saved
     * list, while a non-forced call appends to it.
     */
    private fun updateSavedStatusResponse(
        programsContentList: ArrayList<ShowContent>,
        forceRefresh: Boolean
    ) {
        if (savedProgramResponseStatus == null) {
            savedProgramResponseStatus = Status.success(programsContentList)
        } else {
            if (forceRefresh) {
                savedProgramResponseStatus?.getmData()?.clear()
                savedProgramResponseStatus?.getmData()?.addAll(programsContentList)
            } else {
                savedProgramResponseStatus?.getmData()?.addAll(programsContentList)
            }
        }
    }

    private fun getCurrentDate(): String =
        DateTimeHelper.getCurrentFormattedDate("yyyy-MM-dd")

    /**
     * This uses setValue, so it must be called on the main thread. A null entry posts a general
     * error instead of opening a dialog.
     */
    fun onProgramItemClicked(programEntry: ProgramEntry?) {
        programEntry?.let {
            if (programEntry.isSubscribed) {
                _showUnSubscriptionDialog.value = programEntry
            } else {
                _showSubscriptionDialog.value = programEntry
            }
        } ?: run {
            _errorMessage.value = ErrorModel(messageRes = R.string.errorGeneral)
        }
    }

    /**
     * Interval 1 is passed to the repository only when all three checks in isValidSubscribeToday
     * pass. A failed check posts its own message and saves nothing.
     */
    fun subscribeProgramToday(selectedProgramEntry: ProgramEntry) {
        if (isValidSubscribeToday(selectedProgramEntry)) {
            saveProgram(selectedProgramEntry, 1)
        }
    }

    fun subscribeProgramTillEndOfRamadan(selectedProgramEntry: ProgramEntry) {
        // apply mutates the selected entry itself. When today is not valid, its start moves one
        // day later. Today's checks run without their error messages, as the subscription goes on.
        var subscribeProgram = selectedProgramEntry.apply {
            if (!(validateProgramDateNotBeforeCurrentDate(this) && validateProgramDifferenceTimeLessThanMin(this)
                        && validateProgramShowNow(this))) {
                this.startDate =
                    DateTimeHelper.addDaysToDate(selectedProgramEntry.startDate, 1)
            }
        }
        saveProgram(subscribeProgram, 30)
    }

    /**
     * Worked cases: a start 45 minutes away passes every check. A start 10 minutes away fails the
     * second check and gets the countdown message with 10. A start under a minute ahead gives 0,
     * which passes the first two checks and fails the third with the starts-now message. A past
     * start fails the first check.
     */
    private fun isValidSubscribeToday(selectedProgramEntry: ProgramEntry): Boolean {
        return if (validateProgramDateNotBeforeCurrentDate(selectedProgramEntry)) {
            if (validateProgramDifferenceTimeLessThanMin(selectedProgramEntry)) {
                if (validateProgramShowNow(selectedProgramEntry)) {
                    true
                } else {
                    val errorModel = ErrorModel(messageRes = R.string.youCannoutSubscribeToThisProgramForTodayOnlyBecauseItWillStartNow)
                    _errorMessage.value = errorModel
                    false
                }
            } else {
                // The second check has just set remainingMinToProgram for this entry, so the same
                // value is reused. The value is computed afresh only when the field is null.
                val minToProgram =
                    remainingMinToProgram ?: calculateRemainingMinToProgram(selectedProgramEntry)
                val errorModel = ErrorModel(
                    messageRes = R.string.youCannoutSubscribeToThisProgramForTodayOnlySomeMinutesLeft,
                    countDownTimer = minToProgram
                )
                _errorMessage.value = errorModel
                false
            }
        } else {
            val errorModel =
                ErrorModel(messageRes = R.string.youCannoutSubscribeToThisProgramForTodayOnly)
            _errorMessage.value = errorModel
            false
        }
    }

    /**
     * Saves through the repository first, then marks the same object subscribed and posts it so
     * the adapter can redraw that row.
     */
    private fun saveProgram(selectedProgramEntry: ProgramEntry, subscriptionInterval: Int) {
        saveSelectedProgram(selectedProgramEntry, subscriptionInterval)
        selectedProgramEntry.isSubscribed = true
        _updateProgramsAdapter.value = selectedProgramEntry
    }

    /**
     * The repository's boolean result decides the outcome. On false, the entry keeps its
     * subscribed flag and a general error is posted.
     */
    fun unSubscribeProgram(selectedProgramEntry: ProgramEntry) {
        if (deleteSelectedProgram(selectedProgramEntry)) {
            selectedProgramEntry.isSubscribed = false
            _updateProgramsAdapter.value = selectedProgramEntry
        } else {
            _errorMessage.value = ErrorModel(messageRes = R.string.errorGeneral)
        }
    }

    fun handleSubscribeTillEndOfMonthVisibility() {
        if (Utilities.isTodayWithInRamadan()) {
            _subscribeTillEndOfMonthVisibility.value = View.VISIBLE
        } else {
            _subscribeTillEndOfMonthVisibility.value = View.GONE
        }
    }

    /**
     * Builds one ProgramEntry per Show, in order. mapStartDate and mapSubscriptionStatus mutate
     * each Show before it is wrapped.
     */
    private fun mapProgramsList(showList: ArrayList<Show>): ArrayList<ProgramEntry> {
        val programsList = arrayListOf<ProgramEntry>()
        showList.forEach { programsList.add(ProgramEntry(mapSubscriptionStatus(mapStartDate(it)), channelName)) }
        return programsList
    }

    /**
     * Matches saved entry ids against ShowID and only ever sets isSubscribed to true; a show with
     * no match keeps whatever flag it already had.
     */
    private fun mapSubscriptionStatus(show: Show): Show {
        programsListRepository.savedProgramEntry?.programEntryArrayList?.forEach { programEntity ->
            if (programEntity.id == show.ShowID) {
                show.isSubscribed = true
            }
        }
        return show
    }

    /**
     * Parses the UTC timestamp and renders it in the device zone. For example, T20:00:00 UTC on a
     * UTC+3 device gives startDateText ending "11:00 PM" and formattedDate "11:00 PM". Parsing the
     * text back through a minutes-only format drops the seconds.
     */
    private fun mapStartDate(show: Show): Show {
        val date = show.ShowDateAndTime
        var startDateText =
            DateTimeHelper.formatStringDateToTimeZone(
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy/MM/dd hh:mm a",
                date,
                TimeZone.getTimeZone("UTC"),
                TimeZone.getDefault(),
                Locale.getDefault()
            )
        val formattedDate =
            DateTimeHelper.formatStringDateToTimeZone(
                "yyyy-MM-dd'T'HH:mm:ss",
                "hh:mm a",
                date,
                TimeZone.getTimeZone("UTC"),
                TimeZone.getDefault(),
                Locale.getDefault()
            )
        val showStartDate =
            DateTimeHelper.convertStringToDate("yyyy/MM/dd hh:mm a", startDateText, Locale.getDefault())
        show.formattedDate = formattedDate
        show.startDateTime = showStartDate
        return show
    }

    /**
     * True when the start is now or later.
     */
    private fun validateProgramDateNotBeforeCurrentDate(programEntry: ProgramEntry): Boolean {
        val currentDate = Calendar.getInstance().time
        return !programEntry.startDate.before(currentDate)
    }

    /**
     * True when the start is 30 or more minutes away, or under one minute away, including negative
     * values.
     */
    private fun validateProgramDifferenceTimeLessThanMin(programEntry: ProgramEntry): Boolean {
        val minProgram = calculateRemainingMinToProgram(programEntry)
        return (minProgram >= 30 || minProgram < 1)
    }

    /**
     * True whenever the start is at least one minute away.
     */
    private fun validateProgramShowNow(programEntry: ProgramEntry): Boolean {
        val minProgram = calculateRemainingMinToProgram(programEntry)
        return (minProgram >= 30 || minProgram >= 1)
    }

    /**
     * Long division truncates toward zero. A start 45 min 30 s ahead gives 2730000 ms, then 2730
     * s, then 45 minutes; one 59 seconds in the past gives 0.
     */
    private fun calculateRemainingMinToProgram(programEntry: ProgramEntry): Long {
        val currentDate = Calendar.getInstance().time
        val remainingMinToProgram = (programEntry.startDate.time - currentDate.time) / 1000 / 60
        this.remainingMinToProgram = remainingMinToProgram
        return remainingMinToProgram
    }

    private fun saveSelectedProgram(programEntry: ProgramEntry, subscriptionInterval: Int) {
        programsListRepository.saveCurrentProgram(programEntry, subscriptionInterval)
    }

    private fun deleteSelectedProgram(selectedProgramEntry: ProgramEntry) =
        programsListRepository.deleteSelectedProgramEntry(selectedProgramEntry)
}
