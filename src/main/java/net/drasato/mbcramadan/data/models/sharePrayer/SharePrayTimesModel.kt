/*
 * Pairs two drawable resource ids: an icon and an image.
 */
package net.drasato.mbcramadan.data.models.sharePrayer

import androidx.annotation.DrawableRes

data class SharePrayTimesModel(
    @DrawableRes
    var sharePrayIcon: Int,
    @DrawableRes
    var sharePrayImage: Int
)
