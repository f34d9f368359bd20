/*
 * Supplies the fixed list of bead drawables and stores the chosen one as a drawable resource id
 * under the SELECTED_BEAD preference key.
 */
package net.drasato.mbcramadan.sebha.sebha_theme

import android.content.Context

import java.util.ArrayList

import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseRepository
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper

class SebhaBeadsThemeRepository(private val context: Context) : BaseRepository() {
    /**
     * List order sets each bead's position, with red_bead at index 0 and bead_a at index 4.
     */
    fun generateBeadList(): ArrayList<Int> {
        val beadModelList = ArrayList<Int>()

        beadModelList.add(R.drawable.red_bead)
        beadModelList.add(R.drawable.blue_bead)
        beadModelList.add(R.drawable.selver_bead)
        beadModelList.add(R.drawable.purple_bead)
        beadModelList.add(R.drawable.bead_a)

        return beadModelList
    }

    /**
     * Saves the raw resource id, which getSelectedBead reads back with red_bead passed as the
     * default.
     */
    fun saveSelectedBead(beadDrawable: Int) = SharedPrefernceHelper.putInt(context, "SELECTED_BEAD", beadDrawable)

    fun getSelectedBead() = SharedPrefernceHelper.getInt(context, "SELECTED_BEAD", R.drawable.red_bead)
}
