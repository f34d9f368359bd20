package net.drasato.mbcramadan.moreTab

import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.data.models.more.MoreModel

class MoreRepository {
    /**
     * Builds the fixed menu in display order: Islamic, zakat calculator, mosques, recitations,
     * settings. A new list is returned on each call, so callers may change it.
     */
    fun generateMoreList(): ArrayList<MoreModel> {
        val moreList = ArrayList<MoreModel>()
        moreList.add(
            MoreModel(
                "ISLAMIC_ITEM",
                R.drawable.eslamyat_ic,
                R.string.eslamyat
            )
        )
        moreList.add(
            MoreModel(
                "CALC_ITEM",
                R.drawable.ic_zakat_calculator,
                R.string.zakat_calculator
            )
        )

        moreList.add(
            MoreModel(
                "MOSQUES_ITEM",
                R.drawable.ic_masaged,
                R.string.mosquesTitle
            )
        )
        moreList.add(MoreModel("RECORDS_ITEM", R.drawable.ic_tlawat, R.string.tlawat))

        moreList.add(
            MoreModel(
                "SETTING_ITEM",
                R.drawable.ic_settings,
                R.string.settings
            )
        )
        return moreList
    }
}
