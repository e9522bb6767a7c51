/*
 * Glide loaders that all go through the application context, plus a theme colour lookup. loadIcon
 * skips a null url, an empty one and one ending in a slash, so the view keeps its current picture.
 * ImageLoader's image and alarm variants are that same call, loadFile loads a local file, and
 * loadContactIcon crops round and skips only null or empty urls.
 */
package utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** The colour the theme gives a background attribute (as AttributeUtils.resolveColor). */
fun Context.getRealBackground(attr: Int): Int = AttributeUtils.resolveColor(this, attr)

/** Loads the alarm type's icon from its url; an empty url leaves the view as it is. */
fun loadIcon(imageView: ImageView, url: String?) {
    if (!url.isNullOrEmpty() && url.takeLast(1) != "/") {
        Glide.with(imageView.context.applicationContext).load(url).into(imageView)
    }
}

object ImageLoader {
    fun loadFile(imageView: ImageView, file: java.io.File) {
        Glide.with(imageView.context.applicationContext).load(file).into(imageView)
    }

    fun loadImage(imageView: ImageView, url: String?) = loadIcon(imageView, url)

    fun loadAlarmIcon(imageView: ImageView, url: String?) = loadIcon(imageView, url)

    fun loadContactIcon(imageView: ImageView, url: String?) {
        if (!url.isNullOrEmpty()) {
            Glide.with(imageView.context.applicationContext).load(url).circleCrop().into(imageView)
        }
    }
}
