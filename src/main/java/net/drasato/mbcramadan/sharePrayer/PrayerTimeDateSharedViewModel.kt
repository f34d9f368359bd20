/*
 * Holds a prayer time list and a location name as LiveData for observers; both setters accept only
 * non-empty input.
 */
package net.drasato.mbcramadan.sharePrayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.drasato.mbcramadan.data.models.PrayTime

class PrayerTimeDateSharedViewModel : ViewModel() {
    private val _prayerTimeList: MutableLiveData<ArrayList<PrayTime>> =
        MutableLiveData<ArrayList<PrayTime>>()

    val prayTimeList: LiveData<ArrayList<PrayTime>>
        get() = _prayerTimeList
    private val _locationName: MutableLiveData<String> = MutableLiveData<String>()
    val locationName: LiveData<String>
        get() = _locationName

    /**
     * A null or empty list is dropped, so observers keep the last non-empty list instead of being
     * cleared.
     */
    fun setPrayerList(prayTimeList: ArrayList<PrayTime>?) {
        if (prayTimeList != null && prayTimeList.isNotEmpty()) {
            _prayerTimeList.value = prayTimeList
        }
    }

    /**
     * Same rule as the list: a null or empty name is ignored and the previous name stays.
     */
    fun setLocationName(locationName: String?) {
        if (locationName != null && locationName.isNotEmpty()) {
            _locationName.value = locationName
        }
    }
}
