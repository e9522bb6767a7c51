/*
 * Glide, held by the application context, fetches the url in the background and then sets it on
 * the view.
 */
package image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads pictures from the server into image views. */
object ImageLoader {

    fun loadImage(view: ImageView, url: String) {
        Glide.with(view.context.applicationContext).load(url).into(view)
    }
}
