/*
 * Turns a view into a shareable image. loadBitmapFromView draws the view into a bitmap,
 * saveImageToCache writes it as a JPEG in the cache images folder and returns a FileProvider Uri,
 * and shareImageUri sends that Uri in an ACTION_SEND intent. Failures are logged and come back as
 * null or false rather than thrown.
 */
package net.drasato.mbcramadan.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object ShareUtils {

    private const val TAG = "ShareUtils"
    /**
     * Every save uses this one file name, so each call overwrites the image saved before it.
     */
    private const val SAVED_IMAGE_NAME: String = "MBC Ramadan.jpg"
    private const val SAVED_IMAGE_FOLDER_NAME: String = "images"

    /**
     * Write the given image to the app's cache dir
     * and return its Uri from the given contentProviderName
     */
    fun saveImageToCache(context: Context, image: Bitmap, contentProviderName: String): Uri? {
        val imagesCacheDir : File = File(context.cacheDir, SAVED_IMAGE_FOLDER_NAME)
        var saveImageUri: Uri? = null

        try {
            // Create directory if not exist
            imagesCacheDir.mkdirs()

            val file : File = File(imagesCacheDir, SAVED_IMAGE_NAME)
            FileOutputStream(file).use { fileOutputStream ->
                image.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
                fileOutputStream.flush()
            }
            // contentProviderName must match a FileProvider authority whose paths cover the cache
            // images folder, or getUriForFile throws and null is returned.
            saveImageUri = FileProvider.getUriForFile(context, contentProviderName, file)
        } catch (e : Exception) {
            Log.e(TAG, "write file for sharing Exception :( : " + e.message)
        } catch (e : OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
            Log.e(TAG, "OOM Exception :( : " + e.message)
        }

        return saveImageUri
    }

    /**
     * Capture the current layout of the given view to bitmap
     */
    fun loadBitmapFromView(v: View): Bitmap? {
        var returnedBitmap : Bitmap? = null

        try {
            // createBitmap throws for a zero width or height, so a view that is not yet laid out
            // yields null.
            returnedBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            val canvas : Canvas = Canvas(returnedBitmap)
            v.layout(v.left, v.top, v.right, v.bottom)
            v.draw(canvas)
        } catch (e : Exception) {
            Log.e(TAG, "Capture layout Exception :( : " + e.message)
        }
        return returnedBitmap
    }

    /**
     * Share the given image Uri through an ACTION_SEND intent
     */
    fun shareImageUri(context: Context, uri: Uri) : Boolean {
        var result = true
        try {
            val shareIntent : Intent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the content Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "image/*"
            context.startActivity(shareIntent)
        } catch (e : Exception) {
            result = false
            Log.e(TAG, "Share image Exception :( : " + e.message)
        }
        return result
    }
}
