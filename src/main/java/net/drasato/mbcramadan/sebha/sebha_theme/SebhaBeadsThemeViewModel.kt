/*
 * Holds the bead theme state. On creation it reads the saved bead, builds the bead list and
 * publishes it together with the saved bead's index. Taps update the current bead and beadItem,
 * but nothing is persisted until saveLastSelectedBead is called.
 */
package net.drasato.mbcramadan.sebha.sebha_theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.drasato.mbcramadan.data.models.beads.BeadModel

class SebhaBeadsThemeViewModel(private val sebhaBeadRepository: SebhaBeadsThemeRepository) : ViewModel() {

    private var currentSelectedBead = 0
    private val _beadList: MutableLiveData<BeadModel> = MutableLiveData()
    val beadList: LiveData<BeadModel>
        get() = _beadList
    private val _beadItem: MutableLiveData<Int> = MutableLiveData()
    val beadItem: LiveData<Int>
        get() = _beadItem

    init {
        // Must run before setBeadList, which looks up currentSelectedBead in the list.
        initBeadItem()
        setBeadList()
    }

    private fun initBeadItem() {
        currentSelectedBead = sebhaBeadRepository.getSelectedBead()
    }

    private fun setBeadList() {
        val beadList = sebhaBeadRepository.generateBeadList()
        // indexOf matches by resource id, so a saved purple_bead gives 3, and an id that is not in
        // the list gives -1.
        val currentSelectedBeadPosition = beadList.indexOf(currentSelectedBead)
        _beadList.value = BeadModel(currentSelectedBeadPosition, beadList)
    }

    fun onItemClicked(model: Int?) {
        model?.let {
            currentSelectedBead = it
            _beadItem.value = it
        }
    }

    fun saveLastSelectedBead() = sebhaBeadRepository.saveSelectedBead(currentSelectedBead)
    fun getSelectedBead() { _beadItem.value = sebhaBeadRepository.getSelectedBead() }
}
