/*
 * Keeps the last known user location and expand/collapse flag and turns them into LiveData events
 * carrying the user and Kaaba coordinates, routed to the expanded or the collapsed stream. Either
 * input may arrive first: the flag is stored even without a location, and each new location emits
 * again using the stored flag.
 */
package net.drasato.mbcramadan.qibla.map

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import net.drasato.mbcramadan.data.models.location.MapLocation
import net.drasato.mbcramadan.helpers.QiblaCompassManager

class QuiblMapViewModel : ViewModel() {
    /**
     * Defaults to false, so a location that arrives before any flag produces a collapsed-mode
     * event.
     */
    private var mapExpandCollapseStatus: Boolean = false
    private var userLocation: Location? = null
    private val _mapExpandedMode: MutableLiveData<MapLocation> by lazy {MutableLiveData<MapLocation> ()}
    private val _mapCollapsedMode: MutableLiveData<MapLocation> by lazy {MutableLiveData<MapLocation> ()}
    val mapExpandedMode: LiveData<MapLocation> get() = _mapExpandedMode
    val mapCollapsedMode: LiveData<MapLocation> get() = _mapCollapsedMode

    fun handleMapMode(isExpanded: Boolean){
        mapExpandCollapseStatus = isExpanded
        // Without a location nothing is emitted; for example, true arriving first is only stored,
        // and the later setUserLocation call then emits on the expanded stream.
        if (userLocation != null) {
            val userLatLng: LatLng = LatLng(userLocation!!.latitude, userLocation!!.longitude)
            val kaabaLatLng: LatLng = LatLng(QiblaCompassManager.KAABA_LATITUDE, QiblaCompassManager.KAABA_LONGITUDE)
            if (isExpanded) {
                // Assigning value rather than posting it means this method, and so
                // setUserLocation, must be called on the main thread.
                _mapExpandedMode.value = MapLocation(userLatLng, kaabaLatLng)
            }
            else {
                _mapCollapsedMode.value = MapLocation(userLatLng, kaabaLatLng)
            }
        }
    }

    fun setUserLocation(userLocation: Location) {
        this.userLocation = userLocation
        this.handleMapMode(mapExpandCollapseStatus)
    }

}
