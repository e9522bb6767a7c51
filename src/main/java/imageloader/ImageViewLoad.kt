package imageloader

import android.widget.ImageView
import utils.loadIcon

/** Loads the picture at the url into this view; an empty url leaves it as it is. */
fun ImageView.load(url: String) = loadIcon(this, url)
