package net.drasato.mbcramadan.utils

import android.content.Context
import android.media.MediaPlayer

class AudioPlayerUtils {

    companion object {
        /**
         * Kept in the companion, so all AudioPlayerUtils instances share this one player.
         */
        private var audioPlayerInstance: MediaPlayer? = null
    }

    fun stopAudioPlayer() {
        audioPlayerInstance?.apply {
            release()
            audioPlayerInstance = null
        }
    }

    fun playAudioPlayer(context: Context, audioRes: Int) {
        // A sound still playing is released first, so the shared slot never drops a live player.
        stopAudioPlayer()
        audioPlayerInstance = MediaPlayer.create(context, audioRes)
        // Releases the player when playback ends and clears the shared slot.
        audioPlayerInstance!!.setOnCompletionListener { stopAudioPlayer() }
        audioPlayerInstance!!.start()
    }

}
