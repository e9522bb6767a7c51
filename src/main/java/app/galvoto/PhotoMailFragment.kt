/*
 * Shows a captured picture for mailing, takes a description and, in care mode, a resident, then
 * hands everything to PhotoMailViewModel.sendMail. The mode arrives as a fragment argument in
 * onCreateView, before any view code reads it. The text watcher and the spinner write description,
 * residentSelection and residentNames into the view model, and sendMail reads them later. The back
 * key, the close button and sending all leave the fragment; only the first two delete the picture
 * file.
 */
package app.galvoto

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.callbacks.ViewIds
import app.model2.AlarmResult as PhotoMode
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import utils.FragmentUtils
import utils.ImageLoader

class PhotoMailFragment : Fragment(), KoinComponent {

    /**
     * Koin's viewModel delegate scopes this to the fragment, so description and selection outlive
     * a view recreation while the fragment lives.
     */
    private val viewModel: PhotoMailViewModel by viewModel()

    /**
     * Assigned only when the resident list arrives in care mode; outside care mode it is never set
     * and must not be read.
     */
    private lateinit var adapter: ArrayAdapter<String?>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Requires a "mail_picture_mode" argument; a missing argument makes this cast fail, since
        // the target type is non-null.
        viewModel.photoMode = arguments?.getSerializable("mail_picture_mode") as PhotoMode

        // Every ViewIds view looked up below must exist in this layout, because each result is
        // used directly and a missing one fails when its property is set.
        return inflater.inflate(R.layout.mail_picture_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must be focusable and hold focus, or the key listener below never receives the
        // back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Leaving with the back key discards the picture
        view.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Returning false below leaves the back key unconsumed, so normal back navigation
                // still runs after the picture file is removed.
                if (viewModel.pictureFile.exists()) {
                    viewModel.pictureFile.delete()
                }
            }
            false
        }
    }

    /**
     * Runs after onViewCreated, so requireView() succeeds here. The image shows the same File that
     * the back key and the close button delete.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImageLoader.loadFile(requireView().findViewById(ViewIds.joined_image_view), viewModel.pictureFile)
        // Closing deletes the picture before leaving, the same as the back key does.
        requireView().findViewById<ImageView>(ViewIds.close_button).setOnClickListener {
            if (viewModel.pictureFile.exists()) {
                viewModel.pictureFile.delete()
            }
            activity?.onBackPressed()
            FragmentUtils.closeFragment(this)
        }

        // Titles differ by mode; a null mode shows an empty title.
        requireView().findViewById<TextView>(ViewIds.title_text_view).text = when (viewModel.photoMode) {
            is PhotoMode.Pending -> getString(R.string.TRANSLATION_NEWAPP_MAIL_SENDING_TITLE_TECHNICAL)
            is PhotoMode.Failure -> getString(R.string.TRANSLATION_NEWAPP_MAIL_SENDING_TITLE_ANIMATION)
            is PhotoMode.Success -> getString(R.string.TRANSLATION_NEWAPP_MAIL_SENDING_TITLE_CARE)
            else -> ""
        }

        // Every edit replaces description with the whole current text, so the view model always
        // holds the full latest description.
        requireView().findViewById<EditText>(ViewIds.description_edit_text).hint =
            getString(R.string.TRANSLATION_NEWAPP_MAIL_DESCRIPTION)
        requireView().findViewById<EditText>(ViewIds.description_edit_text).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.description.value = editable.toString()
            }

        })

        // Only care mode (PhotoMode.Success) picks a resident; sending stays disabled until one is
        // chosen.
        if (viewModel.isCareMode()) {
            // Disabled before the resident list loads, so the button can't be tapped while the
            // spinner is still empty.
            requireView().findViewById<ImageView>(ViewIds.send_button).isEnabled = false

            // Tied to viewLifecycleOwner, so it stops with the view. Each SUCCESS rebuilds the
            // adapter and replaces the spinner's listener; LOADING and ERROR leave the spinner
            // unchanged.
            viewModel.getResidents().observe(viewLifecycleOwner, { resource ->
                if (resource.status == ResourceStatus.SUCCESS) {
                    // The placeholder sits at index 0, so adapter index n maps to residents[n -
                    // 1]; with 3 residents the adapter holds 4 entries.
                    resource.data?.let { residents ->
                        adapter = ArrayAdapter(
                            requireContext(),
                            R.layout.profile_role_spinner_item,
                            arrayOf(getString(R.string.TRANSLATION_NEWAPP_PHOTO_CARE_SPINNER_SELECT_RESIDENT)) + residents.map { it.personName }
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        requireView().findViewById<Spinner>(ViewIds.resident_spinner).adapter = adapter
                        requireView().findViewById<Spinner>(ViewIds.resident_spinner).onItemSelectedListener =
                            object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    p0: AdapterView<*>?,
                                    p1: View?,
                                    position: Int,
                                    p3: Long
                                ) {
                                    // Position 0 is the "select a resident" placeholder
                                    if (!(viewModel.isCareMode() && position == 0)) {
                                        if (viewModel.isCareMode() && position != 0) {
                                            // Skips the placeholder: position 1 selects
                                            // residents[0] and position 3 selects residents[2].
                                            val resident = residents[position - 1]
                                            // Set before the group request, so the identity check
                                            // below can tell whether this resident is still
                                            // selected when the groups arrive.
                                            viewModel.residentSelection.value = resident
                                            // Each selection observes that resident's groups once;
                                            // only the resident still selected sets residentNames.
                                            val residentGroups = viewModel.getGroupsOfResident(resident.personId)
                                            // Each selection adds its own observer to the LiveData
                                            // returned for that resident.
                                            residentGroups.observe(viewLifecycleOwner, { resource ->
                                                    if (resource.status == ResourceStatus.SUCCESS) {
                                                        // Removed on the first SUCCESS, so later emissions
                                                        // don't join names again. LOADING and ERROR leave
                                                        // the observer attached.
                                                        residentGroups.removeObservers(viewLifecycleOwner)
                                                        // Compares references: if A is picked, then B, and
                                                        // A's groups arrive late, A !== B, so A's answer is
                                                        // dropped and only B's groups set residentNames.
                                                        if (viewModel.residentSelection.value === resident) {
                                                            resource.data?.let { groups ->
                                                                viewModel.joinResidentNames(groups)
                                                            }
                                                        }
                                                    }
                                                })
                                        }
                                    } else {
                                        // Choosing the placeholder clears the resident and
                                        // recipient addresses, as if nothing were selected.
                                        onNothingSelected(p0)
                                    }
                                }

                                // Also reached from onItemSelected at position 0. Clearing
                                // residentSelection triggers the observer below, which dims and
                                // disables the send button.
                                override fun onNothingSelected(p0: AdapterView<*>?) {
                                    viewModel.residentSelection.value = null
                                    viewModel.residentNames = ""
                                }
                            }
                    }
                }
            })

            // Runs on every selection change, including the null set by the placeholder. Only a
            // non-null resident reloads the avatar, so a cleared selection leaves the last picture
            // shown.
            viewModel.residentSelection.observe(viewLifecycleOwner, { resident ->
                resident?.let {
                    ImageLoader.loadImage(
                        requireView().findViewById(ViewIds.user_icon),
                        it.personPictureUrl
                    )
                }

                // Outside care mode sending is always allowed; in care mode a null resident dims
                // the button to 0.3 alpha and disables it.
                if (resident != null || !viewModel.isCareMode()) {
                    requireView().findViewById<ImageView>(ViewIds.send_button).alpha = 1F
                    requireView().findViewById<ImageView>(ViewIds.send_button).isEnabled = true
                } else {
                    requireView().findViewById<ImageView>(ViewIds.send_button).alpha = 0.3F
                    requireView().findViewById<ImageView>(ViewIds.send_button).isEnabled = false
                }
            })
        } else {
            // Outside care mode no resident observers are registered, so residentSelection stays
            // null and residentNames is never set.
            requireView().findViewById<CardView>(ViewIds.resident_card_view).visibility = View.GONE
        }

        // Sets the first alpha before any resident observation arrives, using the same rule as
        // isSendable.
        requireView().findViewById<ImageView>(ViewIds.send_button).alpha = if (viewModel.isSendable()) 1F else 0.3F
        // In care mode the button stays disabled until a resident is chosen; outside care mode it
        // can be tapped at once.
        requireView().findViewById<ImageView>(ViewIds.send_button).setOnClickListener {
            // Without a context nothing is sent and the fragment stays open.
            context?.let { context ->
                viewModel.sendMail(context)
                // After sendMail the fragment leaves without deleting the picture file, unlike the
                // back key and the close button.
                activity?.onBackPressed()
                FragmentUtils.closeFragment(this)
            }
        }

    }
}
