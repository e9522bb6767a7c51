/*
 * Shows a dialog that warns before archiving a person. It wires two card buttons to listeners the
 * caller supplies and fills the warning text from a display name passed in the arguments.
 * Listeners are only stored by setClickListener and are attached in onViewCreated, so they must be
 * set before the view is created to take effect.
 */
package app.admin.viewmodel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

import app.callbacks.ViewIds

import ch.nornetor.smartalarmv2.R

class ArchiveDialogFragment : DialogFragment() {
    private var primaryClickListener: View.OnClickListener? = null
    private var secondaryClickListener: View.OnClickListener? = null

    // Button 1 is the secondary button, button 2 the primary one
    fun setClickListener(buttonId: Int, l: View.OnClickListener) {
        // Any buttonId other than 1 or 2 is ignored, and a second call for the same id replaces
        // the earlier listener.
        when (buttonId) {
            1 -> secondaryClickListener = l
            2 -> primaryClickListener = l
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because DialogFragment places the returned view into its dialog
        // itself.
        val view: View = inflater.inflate(R.layout.archive_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transparent window background leaves only the inflated layout drawn, without the
        // dialog's default backdrop behind it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A button whose listener was never set gets no click handler, and a missing view is
        // skipped by the safe call.
        if (primaryClickListener != null)
            view.findViewById<CardView>(ViewIds.primaryButton)?.setOnClickListener(primaryClickListener!!)
        if (secondaryClickListener != null)
            view.findViewById<CardView>(ViewIds.secondaryButton)?.setOnClickListener(secondaryClickListener!!)
        // The four name keys are checked in turn and each key found overwrites the text, so with
        // several present the last one, RESIDENT_DISPLAYNAME, wins. The null check on arguments
        // comes first because requireArguments throws when there are none.
        if (arguments != null && requireArguments().containsKey("CONTACT_DISPLAYNAME")) {
            view.findViewById<TextView>(ViewIds.archiveWarningText)?.text = String.format(getString(R.string.TRANSLATIONS_NEWAPP_ARCHIVE_PERSON_WARNING), requireArguments().getString("CONTACT_DISPLAYNAME"))
        }
        if (arguments != null && requireArguments().containsKey("VISITOR_DISPLAYNAME")) {
            view.findViewById<TextView>(ViewIds.archiveWarningText)?.text = String.format(getString(R.string.TRANSLATIONS_NEWAPP_ARCHIVE_PERSON_WARNING), requireArguments().getString("VISITOR_DISPLAYNAME"))
        }
        if (arguments != null && requireArguments().containsKey("STAFF_DISPLAYNAME")) {
            view.findViewById<TextView>(ViewIds.archiveWarningText)?.text = String.format(getString(R.string.TRANSLATIONS_NEWAPP_ARCHIVE_PERSON_WARNING), requireArguments().getString("STAFF_DISPLAYNAME"))
        }
        if (arguments != null && requireArguments().containsKey("RESIDENT_DISPLAYNAME")) {
            view.findViewById<TextView>(ViewIds.archiveWarningText)?.text = String.format(getString(R.string.TRANSLATIONS_NEWAPP_ARCHIVE_PERSON_WARNING), requireArguments().getString("RESIDENT_DISPLAYNAME"))
        }
    }

    companion object {

    }
}
