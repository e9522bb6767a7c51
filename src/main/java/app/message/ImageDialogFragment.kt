/*
 * Shows a single image in a zoomable view inside a dialog. The caller sets the URL with
 * setImageUrl before the dialog is shown, and onCreateView reads it once to load the image. The
 * close button dismisses the dialog, and viewCache is emptied when the view is destroyed.
 */
package app.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import app.util.ImageLoader
import ch.nornetor.smartalarmv2.R
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

class ImageDialogFragment: DialogFragment() {

    /**
     * Stays null until setImageUrl is called; if it is still null when the view is built, the zoom
     * view is left empty.
     */
    private var imageUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.image_dialog, container)

        val imageView = view?.findViewById<ImageViewTouch>(ViewIds.zoom_image)
        imageView?.let { imageView ->

            imageView.displayType = ImageViewTouchBase.DisplayType.FIT_IF_BIGGER

            imageUrl?.let { url ->
                ImageLoader.loadImage(imageView, url)
            }
        }

        val closeButton = view.findViewById<ImageView>(ViewIds.close_button)
        closeButton.setOnClickListener { onCloseClick(it) }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    var viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Must be called before the dialog's view is created, because onCreateView reads imageUrl only
     * once.
     */
    fun setImageUrl(imageURL: String){
        imageUrl = imageURL
    }
}
