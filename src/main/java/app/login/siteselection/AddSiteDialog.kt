/*
 * Shows a dialog for entering a site name, host and port, either empty or prefilled from a
 * ServerAddress passed in the arguments under "SITE_DATA". On save it checks the fields and builds
 * a new ServerAddress. It then calls onActivityResult on the target fragment with result code 1,
 * adding the prefilled value as "PREVIOUS_SITE_DATA" when there was one. The caller must set a
 * target fragment and request code before showing the dialog, or the result reaches no one.
 */
package app.login.siteselection

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import app.model2.ServerAddress
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent

class AddSiteDialog : DialogFragment(), KoinComponent {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_site_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is present only when the dialog is opened for editing. The save listener captures
        // the same value so the result can carry the site being replaced.
        val siteData = arguments?.getSerializable("SITE_DATA") as ServerAddress?
        if (siteData != null) {
            requireView().findViewById<MandatoryEditText>(ViewIds.siteNameInput).setText(siteData.name)
            requireView().findViewById<MandatoryEditText>(ViewIds.siteHostInput).setText(siteData.host)
            requireView().findViewById<MandatoryEditText>(ViewIds.sitePortInput).setText(siteData.port.toString())
        }

        requireView().findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener { onCancelClicked(it) }
        requireView().findViewById<LinearLayout>(ViewIds.confirmButton).setOnClickListener { onSaveClicked(siteData, it) }

        // Clearing the window background leaves only the inflated layout visible, instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onSaveClicked(siteData: ServerAddress?, view: View) {
        // The port is checked first; an empty field, non-digits or a number too big for Int
        // only shows the toast.
        val port = requireView().findViewById<MandatoryEditText>(ViewIds.sitePortInput).getText()?.toString()?.toIntOrNull()
        if (port == null) {
            Toast.makeText(requireContext(), R.string.all_fields_mandatory, Toast.LENGTH_SHORT).show()
            return;
        }
        // This is reached only with a valid port. The name and host are still checked below, so an
        // empty name or host with a valid port also ends in the toast.
        val siteDataToAdd = ServerAddress(
                name = requireView().findViewById<MandatoryEditText>(ViewIds.siteNameInput).getText().toString(),
                host = requireView().findViewById<MandatoryEditText>(ViewIds.siteHostInput).getText().toString(),
                port = port
        )

        if (siteDataToAdd.name.isNotEmpty() && siteDataToAdd.host.isNotEmpty()) {
            // The target's onActivityResult is called directly; with no target fragment nothing is
            // delivered, but the dialog still closes. These casts need ServerAddress to be
            // Parcelable, just as reading it from the arguments needs it to be Serializable.
            targetFragment?.onActivityResult(targetRequestCode, 1, Intent().apply {
                putExtra("SITE_DATA", siteDataToAdd as android.os.Parcelable)
                if (siteData != null) {
                    putExtra("PREVIOUS_SITE_DATA", siteData as Parcelable)
                }
            })

            dismiss()
        } else {
            Toast.makeText(requireContext(), R.string.all_fields_mandatory, Toast.LENGTH_SHORT).show()
        }
    }

    companion object
}
