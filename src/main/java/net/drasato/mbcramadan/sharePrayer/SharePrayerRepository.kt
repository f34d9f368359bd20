/*
 * Supplies the share screen with values from the application singleton and from resources: the
 * Hijri day offset, the name of the selected school, and a fixed list of background images. The
 * class holds no state beyond the context it uses for resources.
 */
package net.drasato.mbcramadan.sharePrayer

import android.content.Context

import net.drasato.mbcramadan.MBCRamadanApplication
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.data.models.sharePrayer.SharePrayTimesModel

class SharePrayerRepository(
        private val context: Context
) {
    fun getDayDifference(): Int {
        // Returns the app-wide stored offset as is, with no range check.
        return MBCRamadanApplication.getInstance().hijriDateDifference
    }

    fun getSelectionSchool(): String {
        val schools = context.resources.getStringArray(R.array.list_schools)
        // The stored school is used as an index into list_schools, so it must be within the array:
        // 0 gives the first entry, and an index past the end throws
        // ArrayIndexOutOfBoundsException.
        return schools[MBCRamadanApplication.getInstance().school]
    }

    fun generateShareImagesBackgroundRes(): ArrayList<SharePrayTimesModel> {
        // Builds a new list on every call with six entries in fixed order, each pairing an
        // ic_imskia drawable with the imskia drawable of the same number.
        val sharePrayerImagesBackgroundList = ArrayList<SharePrayTimesModel>()
        sharePrayerImagesBackgroundList.add(
                SharePrayTimesModel(
                        R.drawable.ic_imskia_1,
                        R.drawable.imskia_1
                )
        )
        sharePrayerImagesBackgroundList.add(
                SharePrayTimesModel(
                        R.drawable.ic_imskia_2,
                        R.drawable.imskia_2
                )
        )
        sharePrayerImagesBackgroundList.add(
                SharePrayTimesModel(
                        R.drawable.ic_imskia_3,
                        R.drawable.imskia_3
                )
        )
        sharePrayerImagesBackgroundList.add(
                SharePrayTimesModel(
                        R.drawable.ic_imskia_4,
                        R.drawable.imskia_4
                )
        )
        sharePrayerImagesBackgroundList.add(
                SharePrayTimesModel(
                        R.drawable.ic_imskia_5,
                        R.drawable.imskia_5
                )
        )
        sharePrayerImagesBackgroundList.add(
                SharePrayTimesModel(
                        R.drawable.ic_imskia_6,
                        R.drawable.imskia_6
                )
        )
        return sharePrayerImagesBackgroundList
    }
}
