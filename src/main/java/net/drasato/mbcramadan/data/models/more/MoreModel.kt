/*
 * One menu row: optional id, drawable icon and string resource for its text.
 */
package net.drasato.mbcramadan.data.models.more

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MoreModel(
    var itemId: String? = null,
    @DrawableRes
    var itemIcon: Int,
    @StringRes
    var itemText: Int)
