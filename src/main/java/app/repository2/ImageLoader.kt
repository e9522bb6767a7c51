/*
 * Loads a Bitmap for a URL and returns it directly or null; the call is not suspend, so the caller
 * waits for its result.
 */
package app.repository2

import android.graphics.Bitmap

interface ImageLoader {
    fun loadBitmap(url: String): Bitmap?
}
