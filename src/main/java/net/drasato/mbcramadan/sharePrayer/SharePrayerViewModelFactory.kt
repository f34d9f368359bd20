/*
 * Builds a PrayerShareViewModel from the held context and repository on every create call,
 * whatever class is requested, and casts it to T.
 */
package net.drasato.mbcramadan.sharePrayer

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SharePrayerViewModelFactory(private val context: Context, private val sharePrayerRepository: SharePrayerRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PrayerShareViewModel(context,sharePrayerRepository) as T
    }
}
