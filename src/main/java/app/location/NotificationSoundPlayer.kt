package app.location

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.annotation.RawRes
import gps.navigation.maps.directions.location.finder.pro.R

/**
 * Plays and stops a short notification sound from a raw resource.
 */
class NotificationSoundPlayer(private val context: Context, @RawRes private val notificationSoundResId: Int = R.raw.notification_sound) {

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Play notification sound from raw folder
     */
    fun playNotificationSound() {
        try {
            // Only play if not already playing
            if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                // Each play releases a finished player and replaces the field with a new one.
                // create returns null on failure, which the safe call below tolerates.
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(context, notificationSoundResId)
                mediaPlayer?.start()

                // Stop after 1 second
                Handler(Looper.getMainLooper()).postDelayed({ stopNotificationSound() }, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stop notification sound if playing
     */
    fun stopNotificationSound() {
        try {
            // A player still playing is stopped; any player, also one whose sound already ended,
            // is released and cleared, so the next play creates a fresh one.
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
