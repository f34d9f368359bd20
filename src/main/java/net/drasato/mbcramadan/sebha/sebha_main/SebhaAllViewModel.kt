/*
 * Keeps the main screen's sound on/off flag, read once from the repository and written back on
 * every toggle. The menu setup, toggle results and bead taps each publish that flag on their own
 * stream, so observers can tell which of these three triggered the update.
 */
package net.drasato.mbcramadan.sebha.sebha_main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.drasato.mbcramadan.common.mvvm_base.SingleLiveEvent

internal class SebhaAllViewModel internal constructor(private val sebhaAllRepository : SebhaAllRepository) : ViewModel() {

    /**
     * Read only at construction; after that, this field is the value every stream publishes.
     */
    private var currentVolumeStatus: Boolean = sebhaAllRepository.getVolumeState()

    private val _volumeMenu = MutableLiveData<Boolean?>()
    val volumeMenu: LiveData<Boolean?>
        get() = _volumeMenu

    private val _volumeStatus = MutableLiveData<Boolean?>()
    val volumeStatus: LiveData<Boolean?>
        get() = _volumeStatus

    private val _beadSoundStatus = SingleLiveEvent<Boolean?>()
    val beadSoundStatus: LiveData<Boolean?>
        get() = _beadSoundStatus

    fun initOptionsMenu() {
        _volumeMenu.value = currentVolumeStatus
    }

    /**
     * Flips, publishes, then stores: for example, true becomes false, observers get false, and
     * VOLUME_KEY is saved as false.
     */
    fun onVolumeItemClicked() {
        currentVolumeStatus = !currentVolumeStatus
        _volumeStatus.value = currentVolumeStatus
        sebhaAllRepository.setVolumeState(currentVolumeStatus)
    }

    /**
     * Publishes the current flag rather than the tap itself, so the observer learns whether sound
     * is on for this tap.
     */
    fun onItemBeadClicked() {
        _beadSoundStatus.value = currentVolumeStatus
    }
}
