/*
 * Exposes the selected bead as read-only observable state. It is seeded from the repository's
 * stored choice when the model is built, and later calls to setSelectedBead replace it.
 */
package net.drasato.mbcramadan.sebha.sebhaSharedData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SebhaBeadSharedViewModel internal constructor(sebhaSharedRepository: SebhaSharedRepository) : ViewModel() {

    private val _selectedBead: MutableLiveData<Int?> by lazy { MutableLiveData<Int?>() }

    val selectedBead: LiveData<Int?>
    get() = _selectedBead

    /**
     * Runs once for each model instance, so observers see the stored bead before any new choice is
     * made.
     */
    init {
        setSelectedBead(sebhaSharedRepository.selectedBead)
    }

    fun setSelectedBead(selectedBead: Int) {
        this._selectedBead.value = selectedBead
    }
}
