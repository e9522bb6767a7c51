/*
 * Wraps Glide so that a screen loads a URL into an ImageView with one call; Glide.with(imageView)
 * ties each request to that view's lifecycle.
 */
package app.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the server's pictures into image views through Glide.
 */
object ImageLoader {

    /** The picture at the URL, scaled down to a square of the given size in pixels. */
    fun loadThumbnail(imageView: ImageView, url: String, size: Int) {
        // override(size) sets both the width and the height, so 96 asks Glide for a 96 by 96 pixel
        // target.
        Glide.with(imageView).load(url).override(size).into(imageView)
    }

    /** The picture at the URL, at its own size. */
    fun loadImage(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** The same as loadImage, under the names the person screens call. */
    fun load(imageView: ImageView, url: String) = loadImage(imageView, url)

    fun loadIcon(imageView: ImageView, url: String) = loadImage(imageView, url)
}
