/*
 * Backs a prayer-time sharing view with LiveData streams: today's Hijri date and weekday, the
 * stored school selection, the list of background images, the image the user picked, a cached
 * image Uri for sharing, and error signals. The constructor fills the first three streams and
 * starts a 30-second timer. A captured bitmap goes through onShareClicked and becomes a cache Uri.
 * A failure on that path, or a failed share reported back through checkIsSharedSuccessfully, emits
 * the general error string.
 */
package net.drasato.mbcramadan.sharePrayer

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.SingleLiveEvent
import net.drasato.mbcramadan.data.models.ErrorModel
import net.drasato.mbcramadan.data.models.sharePrayer.SharePrayTimesModel
import net.drasato.mbcramadan.data.models.sharePrayer.SharePrayerDateModel
import net.drasato.mbcramadan.utils.HijriCalendarDate
import net.drasato.mbcramadan.utils.ShareUtils

class PrayerShareViewModel(
    private val context: Context,
    private val sharePrayerRepository: SharePrayerRepository
) : ViewModel() {
    /**
     * Authority string handed to ShareUtils.saveImageToCache along with the bitmap.
     */
    private val providerAuth = "net.drasato.mbcramadan.provider"
    /**
     * Kept so that stopCountDown and onCleared can cancel the timer started in init.
     */
    private var cTimer: CountDownTimer? = null
    private val _errorMessage: SingleLiveEvent<ErrorModel> by lazy { SingleLiveEvent<ErrorModel>() }
    /**
     * Fires when the countdown finishes, carrying both the general error text and VISIBLE.
     */
    private val _errorLayout: SingleLiveEvent<ErrorModel> by lazy { SingleLiveEvent<ErrorModel>() }

    val errorMessage: LiveData<ErrorModel>
        get() = _errorMessage

    val errorLayout: LiveData<ErrorModel>
        get() = _errorLayout

    private val _itemPrayerImage: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val itemPrayerImage: LiveData<Int>
        get() = _itemPrayerImage


    private val _hijriDate: MutableLiveData<SharePrayerDateModel> by lazy { MutableLiveData<SharePrayerDateModel>() }
    val hijriDate: LiveData<SharePrayerDateModel>
        get() = _hijriDate

    private val _selectionData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val selectionData: LiveData<String>
        get() = _selectionData

    /**
     * The ErrorModel here carries only a visibility: GONE when no school is stored, VISIBLE
     * otherwise.
     */
    private val _selectionVisibility: SingleLiveEvent<ErrorModel> by lazy { SingleLiveEvent<ErrorModel>() }
    val selectionVisibility: LiveData<ErrorModel>
        get() = _selectionVisibility

    private val _captureImage: MutableLiveData<Uri> by lazy { MutableLiveData<Uri>() }
    val captureImage: LiveData<Uri>
        get() = _captureImage

    private val _prayerSharedImagesBackgroundRes: MutableLiveData<ArrayList<SharePrayTimesModel>> by lazy {
        MutableLiveData<ArrayList<SharePrayTimesModel>>()
    }
    val prayerSharedImagesBackgroundRes: LiveData<ArrayList<SharePrayTimesModel>>
        get() = _prayerSharedImagesBackgroundRes

    /**
     * Hides or shows the date row, depending on whether both the Hijri date and the weekday text
     * were produced.
     */
    private val _bindHijriDateVisibility: MutableLiveData<ErrorModel> by lazy { MutableLiveData<ErrorModel>() }
    val bindHijriDateVisibility: LiveData<ErrorModel>
        get() = _bindHijriDateVisibility

    /**
     * Each call sets its LiveData synchronously in the constructor, so the latest values are
     * already held when the view starts observing.
     */
    init {
        getTodayHiriDate()
        getSelectionSchool()
        setPrayImageBackground()
        startCountDown()
    }

    /**
     * A null item is ignored, which leaves the previously chosen image in place.
     */
    fun onPrayerItemImageClicked(item: SharePrayTimesModel?) {
        item?.let {
            _itemPrayerImage.value = item.sharePrayImage
        }
    }

    private fun setPrayImageBackground() {
        _prayerSharedImagesBackgroundRes.value =
            sharePrayerRepository.generateShareImagesBackgroundRes()
    }

    private fun getTodayHiriDate() {
        val calendar = Calendar.getInstance()
        // The repository's day difference is passed as an offset to the Hijri conversion of the
        // current date.
        val hijriDate = HijriCalendarDate.getSimpleDate(calendar, sharePrayerRepository.getDayDifference())
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the helper turns that
        // number into weekday text.
        val dayWeek = HijriCalendarDate.getDayInWeek(calendar.get(Calendar.DAY_OF_WEEK))

        // If either part is null or blank, the row is hidden and _hijriDate is never set, so its
        // observers receive no value.
        if (hijriDate.isNullOrBlank() || dayWeek.isNullOrBlank()) {
            _bindHijriDateVisibility.value =
                ErrorModel(visibility = View.GONE)
        } else {
            _hijriDate.value = SharePrayerDateModel(hijriDate, dayWeek)
            _bindHijriDateVisibility.value =
                ErrorModel(visibility = View.VISIBLE)
        }

    }

    private fun getSelectionSchool() {
        val schoolType = sharePrayerRepository.getSelectionSchool()
        // A null or blank school hides the selection row, and _selectionData is set only when
        // there is text to show.
        if (schoolType.isNullOrBlank()) {
            _selectionVisibility.value = ErrorModel(visibility = View.GONE)
        } else {
            _selectionData.value = schoolType
            _selectionVisibility.value = ErrorModel(visibility = View.VISIBLE)
        }
    }

    /**
     * A null bitmap and a null Uri from saving to cache both end in the same general error; only a
     * successful save reaches captureImage.
     */
    fun onShareClicked(bitmap: Bitmap?) {
        if (bitmap != null) {
            ShareUtils.saveImageToCache(context, bitmap, providerAuth)?.let {
                _captureImage.value = it
            } ?: run {
                _errorMessage.value = ErrorModel(stringRes = R.string.errorGeneral)
            }
        } else {
            _errorMessage.value = ErrorModel(stringRes = R.string.errorGeneral)
        }
    }

    /**
     * Only failure is reported; a successful share emits nothing.
     */
    fun checkIsSharedSuccessfully(shared: Boolean) {
        if (!shared) {
            _errorMessage.value = ErrorModel(stringRes = R.string.errorGeneral)
        }

    }

    private fun startCountDown() {

        // The timer runs 30000 ms with 1000 ms ticks, but onTick is empty. Its only effect is
        // onFinish, about 30 seconds after construction, unless it is cancelled first.
        cTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                _errorLayout.value = ErrorModel(stringRes = R.string.errorGeneral, visibility = View.VISIBLE)
            }
        }.start()
    }

    fun stopCountDown() {
        cTimer?.cancel()
    }

    /**
     * Cancelling here stops onFinish from posting to _errorLayout after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        stopCountDown()
    }
}
