/*
 * Holds a zekr text and a count as observable values that screens can share; both setters use
 * setValue, so call them on the main thread.
 */
package net.drasato.mbcramadan.sebha

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SebhaAzkarSharedViewModel : ViewModel() {
    var zekrText: MutableLiveData<String> = MutableLiveData()
    val count: MutableLiveData<Int> = MutableLiveData()

    fun setAzkarText(azkartText: String) {
        this.zekrText.value = azkartText
    }

    fun setCount(count: Int) {
        this.count.value = count
    }
}
