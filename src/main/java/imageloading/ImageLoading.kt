package imageloading

import android.widget.ImageView
import utils.ImageLoader

/** Loads a contact's picture from its url into the view, cropped round. */
fun ImageView.loadUrl(url: String) = ImageLoader.loadContactIcon(this, url)
