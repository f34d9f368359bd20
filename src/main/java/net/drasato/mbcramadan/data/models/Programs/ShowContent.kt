/*
 * Gson-parsed response wrapper holding a numeric Code and a list of Show entries, both null when
 * absent.
 */
package net.drasato.mbcramadan.data.models.Programs

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ShowContent (
    @SerializedName("Code")
    val Code: Int? = null,
    @SerializedName("Show")
    val Show: ArrayList<Show>? = null
)
