/*
 * Shows a confirmation screen for a resident held in a view model shared with other fragments.
 * onViewCreated loads the resident's picture, picks one of three messages from the fragment
 * arguments, captures the back key and wires the return button. That button clears the shared
 * resident state, then pops back to the "ADMIN_FRAGMENT" back-stack entry.
 */
package app.resident.summary

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import image.ImageLoader
import ch.nornetor.smartalarmv2.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import resident.admin.AdminResidentViewModel

class ResidentSuccessFragment : CachedViewFragment() {

    private val viewModel by sharedViewModel<AdminResidentViewModel>()

    // Consumes the back key
    private fun isBackKey(anyView: View?, i: Int, event: KeyEvent?): Boolean = i == KeyEvent.KEYCODE_BACK

    /**
     * Shared state is reset before leaving so the next screen using this view model starts without
     * this resident or message. With flags 0, popBackStack keeps the named entry and removes
     * everything above it; if no entry has that name, nothing is popped.
     */
    private  fun navigateToAdmin(anyView: View){

        viewModel.adminResident = null
        viewModel.booleanLiveData.value = true
        viewModel.messageLiveData.value = ""
        viewModel.clearAdminResident()

        activity?.supportFragmentManager?.popBackStack("ADMIN_FRAGMENT",0)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        return inflater.inflate(R.layout.resident_success, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root view must be focusable and hold focus, or its key listener never receives key
        // events.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { s, i, event -> isBackKey(s, i, event) }



        // With no resident or no picture URL, the image is left as it is.
        viewModel.adminResident?.pictureUrl?.let{
            ImageLoader.loadImage(
                    requireView().findViewById<ImageView>(ViewIds.user_icon),
                    it
            )
        }

        // The empty fallback keeps the text "null" out of the formatted message.
        val name: String = viewModel.adminResident?.name?: ""

        // "UPDATE" wins when both keys are present. With neither key, or no arguments at all, the
        // access-confirm text is shown.
        when {
            arguments?.containsKey("UPDATE") == true -> {
                requireView().findViewById<TextView>(ViewIds.success_message).text =
                        String.format(getString(R.string.TRANSLATION_NEWAPP_RESIDENT_SUCCESS_EDIT), name)
            }

            arguments?.containsKey("RESIDENT_ARCHIVED") == true -> {
                // The archived message takes its name from the arguments, not from the view model.
                val displayName = arguments?.getString("RESIDENT_DISPLAYNAME")
                requireView().findViewById<TextView>(ViewIds.success_message).text =
                        String.format(getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_SUCCESS_EDIT_ARCHIVED), displayName?: "")
            }

            else -> {
                requireView().findViewById<TextView>(ViewIds.success_message).text =
                        String.format(getString(R.string.TRANSLATION_NEWAPP_RESIDENT_ACCESS_CONFIRM), name)
            }
        }


        requireView().findViewById<LinearLayout>(ViewIds.back_to_admin).setOnClickListener {
            navigateToAdmin(
                it,
            )
        }
    }


}
