/*
 * Declares a single callback that receives a toolbar, an optional title, back-button settings and
 * a title flag.
 */
package net.drasato.mbcramadan.common

import androidx.appcompat.widget.Toolbar

interface FragmentToActivityCommunicator {

    fun setToolbar(
        toolbar: Toolbar,
        toolbarTitle: String? = null,
        enableBack: Boolean,
        backButton: Int,
        enableTitle: Boolean
    )
}
