package net.drasato.mbcramadan.sebha.sebha_theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SebhaBeadsViewModelFactory(private val sebhaBeadRepository: SebhaBeadsThemeRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass: every request yields a SebhaBeadsThemeViewModel, cast unchecked to T.
        return SebhaBeadsThemeViewModel(sebhaBeadRepository) as T
    }
}
