/*
 * Loads an image from a URL into a bitmap through Glide, blocking the calling thread until the
 * request completes.
 */
package app.repository

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide as GlideApp
import app.repository2.ImageLoader
import app.repository2.PreferenceStore

/**
 * [ImageLoader] that loads bitmaps with Glide.
 */
class BitmapLoader(private val context: Context, private val preferencesRepository: PreferenceStore): ImageLoader {

    /**
     * Any exception from the request is swallowed, so callers get null for every failure.
     */
    override fun loadBitmap(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = GlideApp
                .with(context)
                .asBitmap()
                .load(url)
                .submit()
                .get()
        } catch (ex: Exception) {}
        return bitmap
    }
}
