/*
 * Reads the stored bead choice from shared preferences, using the red bead drawable when nothing
 * has been saved.
 */
package net.drasato.mbcramadan.sebha.sebhaSharedData

import android.content.Context

import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseRepository
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper

internal class SebhaSharedRepository(private val context: Context) : BaseRepository() {

    /**
     * Read again from preferences on every access; nothing is cached here.
     */
    val selectedBead: Int
        get() = SharedPrefernceHelper.getInt(context, "SELECTED_BEAD", R.drawable.red_bead)

}
