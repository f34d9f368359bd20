/*
 * Holds one show parsed by Gson, where each SerializedName key matches a JSON name; all five
 * string fields default to null.
 */
package net.drasato.mbcramadan.data.models.Programs

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Show(
    @SerializedName("ShowID")
    val ShowID: String? = null,
    @SerializedName("ShowTitle")
    val ShowTitle: String? = null,
    @SerializedName("ShowDateAndTime")
    val ShowDateAndTime: String? = null,
    @SerializedName("ShowDuration")
    val ShowDuration: String? = null,
    @SerializedName("ShowImageUrl")
    val ShowImageUrl: String? = null,
    var formattedDate: String? = null,
    var startDateTime: Date? = null,
    var isSubscribed: Boolean = false
)
