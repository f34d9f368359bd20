package net.drasato.mbcramadan.sebha.sebha_main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The constructor is internal because SebhaAllRepository is internal.
 */
class SebhaAllViewModelFactory internal constructor(private val sebhaAllRepository: SebhaAllRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass: every request yields a SebhaAllViewModel, cast unchecked to T.
        return SebhaAllViewModel(sebhaAllRepository) as T
    }
}
