package net.drasato.mbcramadan.data.models

import android.view.View

import androidx.annotation.DrawableRes

import net.drasato.mbcramadan.R

/**
 * The error view starts hidden (View.GONE). message and subMessage hold string resource ids, and
 * serverMessage may stay null.
 */
data class ErrorModel(
    var serverMessage: String? = null,
    var message: Int = R.string.errorGeneral,
    var subMessage: Int = R.string.please_try_again,
    @DrawableRes
    var errorIcon: Int = R.drawable.placeholder_fasting_item,
    var visibility: Int = View.GONE,
    var extraData: Any = arrayOf("")
) {
    // Collects the extra values into an array and stores it as the extra data
    constructor(
        serverMessage: String? = null,
        message: Int = R.string.errorGeneral,
        subMessage: Int = R.string.please_try_again,
        @DrawableRes
        errorIcon: Int = R.drawable.placeholder_fasting_item,
        visibility: Int = View.GONE,
        vararg extraData: Any = arrayOf("")
    ) : this(serverMessage, message, subMessage, errorIcon, visibility, extraData as Any)

    // The view models' names: messageRes or stringRes is the message, imageRes the icon, and
    // countDownTimer (minutes) the extra data the message is formatted with.
    constructor(
        messageRes: Int,
        @DrawableRes
        imageRes: Int = R.drawable.placeholder_fasting_item,
        visibility: Int = View.GONE,
        countDownTimer: Long? = null
    ) : this(null, messageRes, R.string.please_try_again, imageRes, visibility, countDownTimer ?: arrayOf(""))

    constructor(stringRes: Int, visibility: Int = View.GONE) : this(messageRes = stringRes, visibility = visibility)
}
