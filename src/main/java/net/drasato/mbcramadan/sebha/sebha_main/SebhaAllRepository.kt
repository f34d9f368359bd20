/*
 * Stores whether sound is on under the VOLUME_KEY preference; sound counts as on until a value is
 * first written.
 */
package net.drasato.mbcramadan.sebha.sebha_main

import android.content.Context

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository
import net.drasato.mbcramadan.helpers.SharedPrefernceHelper

internal class SebhaAllRepository(private val context: Context) : BaseRepository() {

    fun getVolumeState() = SharedPrefernceHelper.getBoolean(context, "VOLUME_KEY", true)

    fun setVolumeState(volumeState: Boolean) {
        SharedPrefernceHelper.putBoolean(context, "VOLUME_KEY", volumeState)
    }
}
