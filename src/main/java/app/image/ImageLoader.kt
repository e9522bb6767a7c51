/*
 * Two one-line helpers pass a URL or a File to Glide; Glide.with(view) ties each request to the
 * lifecycle of the view's host.
 */
package app.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/** Loads pictures, from the server or from files on the device, into image views through Glide. */
object ImageLoader {

    /** The picture at the URL. */
    fun loadUrl(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }

    /** The picture in the file. */
    fun loadFile(view: ImageView, file: File) {
        Glide.with(view).load(file).into(view)
    }
}
