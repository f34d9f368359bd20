/*
 * Small UI helpers: a two-button alert dialog built from string resource ids, and the current
 * display height in pixels.
 */
package net.drasato.mbcramadan.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.JvmStatic

object Utils {

    @JvmStatic
    fun showAlertDialog(
        context: Context,
        title: Int,
        message: Int,
        positiveButtonTxt: Int,
        negativeButtonTxt: Int,
        positiveInterface: DialogInterface.OnClickListener,
        negativeInterface: DialogInterface.OnClickListener
    ) {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(positiveButtonTxt, positiveInterface)
            .setNegativeButton(negativeButtonTxt, negativeInterface)
        // show creates the dialog and displays it in one step.
        builder.show()
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the height comes
     * from the default display metrics.
     */
    fun getWindowHeight(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

}
