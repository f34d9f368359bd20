package net.drasato.mbcramadan.sebha.sebhaSharedData

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Public because SebhaBeadsTheme holds it in a public lateinit; the constructor is internal
 * because SebhaSharedRepository is internal.
 */
class SebhaSharedViewModelFactory internal constructor(private val sebhaSharedRepository: SebhaSharedRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass: every request yields a SebhaBeadSharedViewModel, cast unchecked to T.
        return SebhaBeadSharedViewModel(sebhaSharedRepository) as T
    }
}
