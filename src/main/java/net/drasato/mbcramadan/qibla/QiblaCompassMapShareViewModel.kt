/*
 * Shared view model that exposes the expand/collapse toggle and the user location as LiveData for
 * observers.
 */
package net.drasato.mbcramadan.qibla

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class QiblaCompassMapShareViewModel : ViewModel() {
  private var expandCollapseState = false
  private val _expandCollapseStatus by lazy { MutableLiveData<Boolean>() }
  val expandCollapseStatus: LiveData<Boolean> get() = _expandCollapseStatus
  private var lastUserKnownLocation: Location? = null
  private val _userLocation by lazy { MutableLiveData<Location>() }
  val userLocation: LiveData<Location> get() = _userLocation

  fun setExpandCollapseStatus(expandCollapseStatus: Boolean) {
    _expandCollapseStatus.value = expandCollapseStatus
  }

  /**
   * Only the first location is published. Later ones just update lastUserKnownLocation, so
   * observers get a single value.
   */
  fun setUserLocation(userLocation: Location) {
    if (lastUserKnownLocation == null) {
      _userLocation.value = userLocation
    }
    lastUserKnownLocation = userLocation
  }

  /**
   * Flips the private flag and publishes it, so the first click emits true.
   */
  fun onImgExpandCollapseClicked() {
    expandCollapseState = !expandCollapseState
    setExpandCollapseStatus(expandCollapseState)
  }
}
