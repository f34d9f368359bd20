/*
 * Exposes the More tab's menu list, loaded once from the repository when the view model is
 * created, and turns item clicks into navigation action ids published as events. A null model, a
 * null item id or an unknown item id publishes nothing.
 */
package net.drasato.mbcramadan.moreTab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.SingleLiveEvent
import net.drasato.mbcramadan.data.models.more.MoreModel

class MoreViewModel(private val moreRepository: MoreRepository) : ViewModel() {

    private val _navigationId = SingleLiveEvent<Int>()
    private val _moreList = MutableLiveData<ArrayList<MoreModel>>()

    val navigationId: LiveData<Int>
        get() = _navigationId

    val moreList: LiveData<ArrayList<MoreModel>>
        get() = _moreList

    /**
     * Runs after the property initializers above, so _moreList already exists when setMoreList
     * writes to it. Moving this block above those declarations would leave the field null at that
     * point.
     */
    init {
        setMoreList()
    }


    fun onMoreItemClicked(moreModel: MoreModel?) {
        moreModel?.itemId?.let { mapMoreItemsId(it) }
    }

    /**
     * Example: "CALC_ITEM" posts the zakat listing action, while any other string falls through
     * the when without setting a value.
     */
    private fun mapMoreItemsId(itemId: String) {
        when (itemId) {
            "MOSQUES_ITEM" -> {
                _navigationId.value = R.id.action_open_fragmentMosques
            }
            "SETTING_ITEM" -> {
                _navigationId.value = R.id.action_open_FragmentSettings
            }
            "RECORDS_ITEM" -> {
                _navigationId.value = R.id.action_open_FragmentRecords
            }
            "CALC_ITEM" ->{
                _navigationId.value = R.id.action_open_FragmentZakatListing
            }
            "ISLAMIC_ITEM" ->{
                _navigationId.value = R.id.action_open_fragmentIslamic
            }
        }
    }

    private fun setMoreList(){
        _moreList.value = moreRepository.generateMoreList()
    }

}
