package net.drasato.mbcramadan.moreTab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MoreViewModelFactory(private val moreRepository: MoreRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass: every request yields a MoreViewModel, cast unchecked to T.
        return MoreViewModel(moreRepository) as T
    }
}
