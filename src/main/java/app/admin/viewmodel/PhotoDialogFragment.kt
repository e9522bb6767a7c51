/*
 * Shows a dialog of four option cards whose click handlers come from the caller. Callers register
 * handlers with setClickListener before the dialog's view exists, and onViewCreated then attaches
 * each non-null one to its card. A handler registered after the view is created is stored but
 * never attached.
 */
package app.admin.viewmodel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R

class PhotoDialogFragment : DialogFragment() {
    private var firstButtonListener: View.OnClickListener? = null
    private var secondButtonListener: View.OnClickListener? = null
    private var thirdButtonListener: View.OnClickListener? = null
    private var fourthButtonListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.photo_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background leaves only the inflated layout's own cards visible,
        // without the default dialog frame colour.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A card with no registered listener gets no click handler, and the ?. also skips a card
        // the layout does not contain.
        firstButtonListener?.let {
            requireView().findViewById<CardView>(ViewIds.firstOptionCard)?.setOnClickListener(it)
        }
        secondButtonListener?.let {
            requireView().findViewById<CardView>(ViewIds.secondOptionCard)?.setOnClickListener(it)
        }
        fourthButtonListener?.let {
            requireView().findViewById<CardView>(ViewIds.fourthOptionCard)?.setOnClickListener(it)
        }
        thirdButtonListener?.let {
            requireView().findViewById<CardView>(ViewIds.thirdOptionCard)?.setOnClickListener(it)
        }

    }

    /**
     * The index is 1-based, any value outside 1..4 is ignored, and a second call with the same
     * index replaces the earlier listener.
     */
    fun setClickListener(index: Int, listener: View.OnClickListener) {
        when (index) {
            1 -> firstButtonListener = listener
            2 -> secondButtonListener = listener
            3 -> thirdButtonListener = listener
            4 -> fourthButtonListener = listener
        }
    }

    companion object {
    }
}
