/*
 * Switches a button between a usable and an inactive state, setting the clickable and enabled
 * flags together and swapping in the given background drawable and text color resources.
 */
package net.drasato.mbcramadan.utils.extension

import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

fun Button.disableButton(context: Context, btnBackground: Int, btnTextColor: Int) {
    this.isClickable = false
    this.isEnabled = false
    this.background = ResourcesCompat.getDrawable(context.resources, btnBackground, null)
    // btnTextColor is read as a color state list resource.
    this.setTextColor(ContextCompat.getColorStateList(context, btnTextColor))
}

fun Button.enableButton(context: Context, btnBackground: Int, btnTextColor: Int) {
    this.isClickable = true
    this.isEnabled = true
    this.background = ResourcesCompat.getDrawable(context.resources, btnBackground, null)
    this.setTextColor(ContextCompat.getColorStateList(context, btnTextColor))
}
