/*
 * Edits a contact's name, picture and phone numbers on one screen of a multi-step flow whose state
 * lives in the shared ContactViewModel. onViewCreated fills the views from that contact, or
 * installs an empty AdminContact when none exists, and wires the buttons. The photo and phone
 * dialogs report back through onActivityResult, which changes the view model and then calls
 * refreshPhoneList to rebuild the phone cards. The next button copies the typed name into the view
 * model, may check it for duplicates, and opens ContactSummaryFragment only when the contact is
 * complete.
 */
package app.contact2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.admin.viewmodel.AddPhoneDialog
import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneRowBinder as PhoneCardBinder
import app.admin.viewmodel.PhotoDialogFragment
import app.callbacks.ViewIds
import app.util.ImageLoader
import app.model2.AdminContact
import app.model2.PhoneNumber
import app.repository2.PreferenceStore
import app.util.MediaUtil
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ContactInfoFragment : CachedViewFragment() {

    /**
     * Koin's sharedViewModel takes the instance from the activity's scope, so the contact edited
     * here is kept while other fragments of the same activity run.
     */
    private val viewModel: ContactViewModel by sharedViewModel()
    /**
     * Used here only for isConnected, which decides whether the phone section is shown.
     */
    private val contactService: PreferenceStore by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A contact whose id is -1 gets the "new" title, the same as when no contact exists yet.
        if (viewModel.getContact() != null && viewModel.getContact()?.id != -1) {
            this.requireView().findViewById<View>(ViewIds.contact_header).findViewById<TextView>(ViewIds.header_title).text = this.getString(R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_EDITION_TITLE)
        } else {
            this.requireView().findViewById<View>(ViewIds.contact_header).findViewById<TextView>(ViewIds.header_title).text = this.getString(R.string.TRANSLATION_NEWAPP_ADMIN_CONTACT_NEW_TITLE)
        }
        this.requireView().findViewById<View>(ViewIds.contact_header).findViewById<ImageView>(ViewIds.header_icon).setImageResource(R.drawable.icon_user_inverse)

        // When not connected, the phones title and scroller are hidden, but the cards are still
        // built by refreshPhoneList below.
        if (!contactService.isConnected) {
            this.requireView().findViewById<TextView>(ViewIds.contact_phones_title).visibility = View.GONE
            this.requireView().findViewById<HorizontalScrollView>(ViewIds.contact_phones_scroll).visibility = View.GONE
        }

        // With no contact yet, a fresh AdminContact is installed and any earlier picture files are
        // cleared, so the rest of the screen always has a contact to work on.
        if (viewModel.getContact() == null) {
            viewModel.setContact(AdminContact())
            viewModel.clearFiles()

        } else {
            val contact = viewModel.getContact()
            // setName keeps the name as it stood when the view was made; the next button compares
            // it with the contact's current name.
            viewModel.setName(contact?.name)
            this.requireView().findViewById<MandatoryEditText>(ViewIds.contact_name).setText(contact?.name)
            contact?.pictureUrl?.let {
                ImageLoader.loadImage(this.requireView().findViewById(ViewIds.user_icon), it)
            }
        }

        requireView().findViewById<View>(ViewIds.contact_buttons).findViewById<LinearLayout>(ViewIds.back_button).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        requireView().findViewById<View>(ViewIds.contact_buttons).findViewById<LinearLayout>(ViewIds.next_button).setOnClickListener {
            // Runs first so the contact's name reflects the field before it is checked or
            // validated.
            syncNameField()
            if (viewModel.isPreferenceEnabled()) {
                // Because && binds tighter than ||, a CREATION_TAG argument alone triggers the
                // check, while INFO_EDITION_TAG triggers it only when getName() differs from the
                // contact's name.
                if (arguments?.containsKey("CREATION_TAG") == true || arguments?.containsKey("INFO_EDITION_TAG") == true && viewModel.getName() != viewModel.getContact()?.name) {
                    // If the result has no data yet, neither the toast nor the next screen
                    // follows; the observer only acts once the answer is true or false.
                    viewModel.checkNameExists(viewModel.getContact()?.name ?: "").observe(viewLifecycleOwner) { result ->
                        result.data?.run {
                            if (this) {
                                Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_ADMIN_TOAST_DISPLAYNAME_ALREADY_EXISTS), Toast.LENGTH_SHORT).show()
                            } else {
                                showNextScreen()
                            }
                        }
                    }
                }
                else {
                    showNextScreen()
                }
            }
            else {
                showNextScreen()
            }

        }

        requireView().findViewById<RelativeLayout>(ViewIds.user_icon_layout).setOnClickListener {
            val dialog = PhotoDialogFragment()
            // Each option closes the dialog; camera capture answers with request code 10 and the
            // gallery picker with request code 1, both handled in onActivityResult.
            dialog.setClickListener(4) { dialog.dismiss() }
            dialog.setClickListener(1) {
                val intent = viewModel.createCaptureIntent(requireContext())
                // If createCaptureIntent returns null, nothing is started but the dialog still
                // closes.
                intent?. let { this.startActivityForResult(it, 10) }
                dialog.dismiss()
            }
            dialog.setClickListener(2) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                this.startActivityForResult(intent, 1)
                dialog.dismiss()
            }
            dialog.setClickListener(3) {
                // Resetting puts the default icon back at once, with no activity result to wait
                // for.
                viewModel.resetContact()
                this.requireView().findViewById<ImageView>(ViewIds.user_icon).setImageResource(R.drawable.default_user_icon)
                dialog.dismiss()
            }
            dialog.show(parentFragmentManager, null)
        }

        requireView().findViewById<LinearLayout>(ViewIds.add_phone_button).setOnClickListener {
            val phoneDialog = AddPhoneDialog()
            // The target fragment makes the dialog's result arrive in onActivityResult as request
            // code 5115.
            phoneDialog.setTargetFragment(this, 5115)
            phoneDialog.show(parentFragmentManager, "AddPhoneDialog")
        }

        refreshPhoneList()
    }

    private fun refreshPhoneList() {
        // The list is rebuilt from scratch on each call, so every phone change is followed by this
        // call.
        requireView().findViewById<LinearLayout>(ViewIds.contact_phones_layout).removeAllViews()
        // The main phone comes first and is the only card built with isMainPhone set to true;
        // phoneNumbers then follow in their order.
        viewModel.getContact()?.mainPhone?.let { requireView().findViewById<LinearLayout>(ViewIds.contact_phones_layout).addView(createPhoneView(it, true)) }
        viewModel.getContact()?.phoneNumbers?.forEach {
            requireView().findViewById<LinearLayout>(ViewIds.contact_phones_layout).addView(createPhoneView(it, false))
        }
    }

    private fun syncNameField() {
        // Pushes the field's current text to the view model; until this runs, typed text is not in
        // the contact.
        viewModel.changeName(this.requireView().findViewById<MandatoryEditText>(ViewIds.contact_name).text.toString())
    }


    @SuppressLint("SetTextI18n")
    private fun createPhoneView(phone: PhoneNumber, isMainPhone: Boolean): View =
        PhoneCardBinder.createContactPhoneView(this.layoutInflater, phone, this.requireView().findViewById(ViewIds.contact_phones_layout)).also { view ->
            viewModel.hasRight(1071).observe(viewLifecycleOwner) {
                // Without the right, private numbers are masked and cannot be edited
                if (!it && phone.visibility == 22069) {
                    // Hiding both icons leaves no delete, star or edit action on such a card.
                    view.findViewById<ImageView>(ViewIds.phoneActionIcon).visibility = View.GONE
                    view.findViewById<ImageView>(ViewIds.mainPhoneIcon).visibility = View.GONE
                    view.findViewById<View>(ViewIds.phoneNumberRow).findViewById<TextView>(ViewIds.rowText).text = "0000000000"
                    view.findViewById<View>(ViewIds.phoneNumberRow).findViewById<TextView>(ViewIds.rowText).transformationMethod = PasswordTransformationMethod.getInstance()
                    view.findViewById<View>(ViewIds.labelRow).findViewById<TextView>(ViewIds.rowText).text = "0000000000"
                    view.findViewById<View>(ViewIds.labelRow).findViewById<TextView>(ViewIds.rowText).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                else {
                    // The main phone only gets the gold star; other cards get the grey one and a listener that
                    // promotes that number to main and rebuilds the list.
                    if (isMainPhone) {
                        // The gold star gets no listener, so tapping the current main phone does
                        // nothing.
                        view.findViewById<ImageView>(ViewIds.mainPhoneIcon).setImageResource(R.drawable.ic_star_gold_24dp)
                    }
                    else {
                        view.findViewById<ImageView>(ViewIds.mainPhoneIcon).setImageResource(R.drawable.ic_star_grey_24dp)
                        view.findViewById<View>(ViewIds.mainPhoneIconWord).visibility = View.VISIBLE
                        view.findViewById<ImageView>(ViewIds.mainPhoneIcon).setOnClickListener {
                            viewModel.setMainPhone(phone)
                            refreshPhoneList()
                        }
                    }

                    // The icon's parent is made visible as well, so the delete control shows only
                    // for cards that pass the check.
                    view.findViewById<ImageView>(ViewIds.phoneActionIcon).setImageResource(R.drawable.icon_delete)
                    (view.findViewById<ImageView>(ViewIds.phoneActionIcon).parent as View).visibility = View.VISIBLE
                    view.findViewById<ImageView>(ViewIds.phoneActionIcon).setOnClickListener {
                        viewModel.removePhone(phone)
                        refreshPhoneList()
                    }

                    // Tapping the card sends the phone in its arguments; the dialog answers with
                    // request code 5116.
                    view.setOnClickListener {
                        val editDialog = AddPhoneDialog()
                        val phoneBundle = Bundle()
                        phoneBundle.putSerializable("PHONE_DATA", phone)
                        editDialog.arguments = phoneBundle
                        editDialog.setTargetFragment(this, 5116)
                        editDialog.show(parentFragmentManager, "AddPhoneDialog")
                    }
                }
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Adding depends only on a PHONE_DATA extra being present in the returned intent.
            5115 -> data?.getParcelableExtra<PhoneNumber>("PHONE_DATA")?.let { phone ->
                viewModel.addPhone(phone)
                refreshPhoneList()
            }
            5116 -> {
                val previousPhone = data?.getParcelableExtra<PhoneNumber>("PREVIOUS_PHONE_DATA")
                val phone = data?.getParcelableExtra<PhoneNumber>("PHONE_DATA")
                // Both old and new phones must be present, and an unchanged phone leads to no
                // replace and no rebuild.
                if (previousPhone != null && phone != null && phone != previousPhone) {
                    viewModel.replacePhone(previousPhone, phone)
                    refreshPhoneList()
                }
            }
            10 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // startCrop is handed this fragment; the crop answer comes back as request
                    // code 69.
                    viewModel.startCrop(this)
                }
            }
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val context = this.context
                    if (context != null && data != null) {
                        // A missing URI, or a URI that MediaUtil cannot turn into a file, ends
                        // handling with no crop started.
                        val uri = data.data ?: return
                        val input = uri.let { MediaUtil.getFileFromUri(context, it) } ?: return
                        viewModel.setInputFile(input)
                        viewModel.startCrop(this)
                    }
                }
            }
            // Result of the crop screen
            69 -> {
                // The crop outcome is posted first, and the cropped file is then read back through
                // LiveData.
                viewModel.postCroppedFile(resultCode == Activity.RESULT_OK)
                viewModel.getCroppedFile().observe(this) {
                    if (it != null) {
                        // Only a SUCCESS result changes anything: the icon, the kind (from the
                        // picture's id) and the picture URI are set together.
                        viewModel.loadPictureInfo(it).observe(this) { picture ->
                            if (picture.status == ResourceStatus.SUCCESS) {
                                picture.data?.let {
                                    ImageLoader.loadImage(this.requireView().findViewById(ViewIds.user_icon), it.uri)
                                    viewModel.setKind(it.id)
                                    viewModel.setPictureUri(it.uri)
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    private fun showNextScreen() {

        // An incomplete contact stays on this screen and gets a toast, whatever the name check
        // said.
        if (viewModel.isContactComplete()) {
            this.activity?.supportFragmentManager?.beginTransaction()?.apply {
                (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view?.windowToken, 0)
                val fragment = ContactSummaryFragment()
                // The same arguments are passed on, so CREATION_TAG or INFO_EDITION_TAG reach the
                // summary as well.
                fragment.arguments = arguments
                // The summary is added on top and put on the back stack, so back returns here with
                // this view still in place.
                add(R.id.full_screen, fragment).addToBackStack(null).commit()
            }
        }
        else {
            Toast.makeText(context, R.string.TRANSLATION_NEWAPP_COMPLETE_CONTACT_INFOS, Toast.LENGTH_SHORT).show()
        }
    }

}
