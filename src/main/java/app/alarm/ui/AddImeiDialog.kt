package app.alarm.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.callbacks.ViewIds
import app.model2.Smartwatch
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent

class AddImeiDialog : DialogFragment(), KoinComponent {
    companion object {

    }

    /**
     * Sends the watch back with the typed number only when the field is non-empty and a watch was
     * passed in; otherwise nothing is sent.
     */
    private fun onConfirmClick(smartwatch: Smartwatch?, v: View) {
        // Grab the phone number
        val numberText = requireView().findViewById<MandatoryEditText>(ViewIds.imei_input).text.toString()

        // Check if we can continue
        if (numberText.isNotEmpty()) {
            // With no SMARTWATCH_DATA argument the dialog stays open and no toast is shown.
            smartwatch?.let {
                // Create intent where we put the details
                Intent().apply {
                    // copy keeps every other field of the watch and replaces only imei.
                    putExtra(
                        "SMARTWATCH_DATA",
                        it.copy(imei = numberText)
                    )
                    // Delivered by calling the target directly with result code 1; without a
                    // target fragment the result is dropped but the dialog still closes.
                    targetFragment?.onActivityResult(targetRequestCode, 1, this)
                }
                // Close the dialog
                dismiss()
            }
        } else {
            // Shown only for an empty field; no other format check is made here.
            Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_WRONG_PHONE_FORMAT), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.add_imei_dialog, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Check if we got data
        val smartwatch = arguments?.getSerializable("SMARTWATCH_DATA") as Smartwatch?

        // Set the imei
        smartwatch?.let {
            // Prefills the input with the watch's imei, so confirming without edits sends it
            // back unchanged.
            requireView().findViewById<MandatoryEditText>(ViewIds.imei_input).setText(it.imei)
        }

        // Set on click on confirm button
        requireView().findViewById<CardView>(ViewIds.imei_confirm_button).setOnClickListener {
            // The watch read here is captured once, so the confirm click always sends this same
            // instance.
            onConfirmClick(smartwatch, it)
        }

        // Set the transparent background for this dialog
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
