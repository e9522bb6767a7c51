/*
 * Drives the resident information screen: three mandatory text fields, a display name that
 * switches between read-only and editable, a photo, a phone list and an optional room picker, all
 * written into the activity-shared AdminResidentViewModel. Dialogs report back through
 * onActivityResult by request code: 5115 adds a phone, 5116 replaces one, and 1 (gallery) or 10
 * (camera) start a crop whose result arrives as 69. The 69 result then flows through
 * getCroppedFile, loadPictureInfo and onUserIconLoaded before the icon changes. booleanLiveData
 * picks which display-name widget shows, and messageLiveData holds the name that the TextView
 * mirrors. Saving goes through onSaveClick, may ask the view model whether the name is taken, and
 * then navigateToNextScreen adds the summary or settings fragment.
 */
package resident.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R

import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneRowBinder as PhoneCardBinder
import app.admin.viewmodel.PhotoDialogFragment
import app.admin.viewmodel.AddPhoneDialog

import app.model2.AdminResident
import app.model2.Location
import app.model2.PhoneNumber
import app.model2.Picture
import app.callbacks.ViewIds
import image.ImageLoader
import app.util.MediaUtil
import core.result.Resource
import core.result.ResourceStatus
import resident.admin.AdminResidentViewModel
import app.resident.summary.ResidentSummaryFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent

import java.io.File

/**
 * Most handlers take the fragment as an explicit parameter even though they are members, so they
 * always reach viewModel and requireView() through that reference.
 */
internal class ResidentInfoFragment : CachedViewFragment(), KoinComponent {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so adminResident, note and both
     * LiveData values outlive this fragment and are seen by the next screens.
     */
    private val viewModel by sharedViewModel<AdminResidentViewModel>()
    /**
     * Only assigned in onRoomsLoaded when at least one room exists; the spinner listener reads it,
     * so it is never touched before that assignment.
     */
    private lateinit var locationAdapter: ArrayAdapter<String>

    /**
     * Runs each time hasRight(1071) emits for this row. Both branches only change views, so a
     * repeated emission re-applies the same state.
     */
    private fun bindPhoneRow(
        phone: PhoneNumber,
        isMainPhone: Boolean,
        view: View,
        residentInfoFragment: ResidentInfoFragment,
        hasWritePermission: Boolean
    ) {
        // Without the right, phones flagged 22069 are shown masked and cannot be edited
        if (hasWritePermission || phone.visibility != 22069) {
            // The main phone gets a gold star with no listener, so it cannot be made main again;
            // any other phone gets a grey star that promotes it.
            if (isMainPhone) {
                view.findViewById<ImageView>(ViewIds.phone_main_star).setImageResource(R.drawable.ic_star_gold_24dp)
            } else {
                view.findViewById<ImageView>(ViewIds.phone_main_star).setImageResource(R.drawable.ic_star_grey_24dp)
                view.findViewById<View>(ViewIds.phone_main_star_word).visibility = View.VISIBLE
                view.findViewById<ImageView>(ViewIds.phone_main_star).setOnClickListener { v ->
                    onSetMainPhoneClick(
                        residentInfoFragment,
                        phone,
                        v
                    )
                }
            }
            view.findViewById<ImageView>(ViewIds.phone_delete_button).setImageResource(R.drawable.icon_delete)
            (view.findViewById<ImageView>(ViewIds.phone_delete_button).parent as View).visibility = View.VISIBLE
            view.findViewById<ImageView>(ViewIds.phone_delete_button).setOnClickListener { v ->
                onRemovePhoneClick(
                    residentInfoFragment,
                    phone,
                    v
                )
            }
            // Tapping anywhere else on the row opens the edit dialog, and its result comes back
            // under request code 5116.
            view.setOnClickListener { v -> onEditPhoneClick(phone, residentInfoFragment, v) }
        } else {
            // The fallback hides both actions and sets no click listener, so a masked row cannot
            // be promoted, deleted or edited; number and label are replaced by a fixed string
            // rendered as dots.
            view.findViewById<ImageView>(ViewIds.phone_delete_button).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.phone_main_star).visibility = View.GONE
            view.findViewById<View>(ViewIds.phoneNumberRow)
                .findViewById<TextView>(ViewIds.rowText).text = "0000000000"
            view.findViewById<View>(ViewIds.phoneNumberRow)
                .findViewById<TextView>(ViewIds.rowText).transformationMethod =
                PasswordTransformationMethod.getInstance()
            view.findViewById<View>(ViewIds.labelRow)
                .findViewById<TextView>(ViewIds.rowText).text = "0000000000"
            view.findViewById<View>(ViewIds.labelRow)
                .findViewById<TextView>(ViewIds.rowText).transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * The view model changes first, then the list is rebuilt from viewModel.adminResident, so the
     * star moves at once without waiting for a dialog result.
     */
    private fun onSetMainPhoneClick(
        residentInfoFragment: ResidentInfoFragment,
        phone: PhoneNumber,
        v: View
    ) {
        residentInfoFragment.viewModel.setMainPhoneNumber(phone)
        residentInfoFragment.updatePhoneViews()
    }

    /**
     * Same pattern as promoting: remove in the view model, then rebuild every row, because
     * updatePhoneViews clears the layout and reads the current resident.
     */
    private fun onRemovePhoneClick(
        residentInfoFragment: ResidentInfoFragment,
        phone: PhoneNumber,
        v: View
    ) {
        residentInfoFragment.viewModel.removePhoneNumber(phone)
        residentInfoFragment.updatePhoneViews()
    }

    /**
     * Passes the phone as a Serializable argument under "PHONE_DATA"; the 5116 branch of
     * onActivityResult expects both "PREVIOUS_PHONE_DATA" and "PHONE_DATA" back as Parcelable
     * extras.
     */
    private fun onEditPhoneClick(
        phone: PhoneNumber,
        residentInfoFragment: ResidentInfoFragment,
        v: View
    ) {
        val addPhoneDialog = AddPhoneDialog()
        val args = Bundle()
        args.putSerializable("PHONE_DATA", phone)
        addPhoneDialog.setArguments(args)
        // The target fragment plus request code is what routes the dialog's answer into this
        // fragment's onActivityResult.
        addPhoneDialog.setTargetFragment(residentInfoFragment, 5116)
        addPhoneDialog.show(
            residentInfoFragment.requireFragmentManager(),
            "AddPhoneDialog"
        )
    }

    /**
     * A null file, for example when no cropped file is available, is ignored. The observer is tied
     * to the fragment itself rather than the view lifecycle.
     */
    private fun onPhotoFileSelected(residentInfoFragment: ResidentInfoFragment, file: File?) {
        if (file != null) {
            residentInfoFragment.viewModel.loadPictureInfo(file).observe(
                residentInfoFragment
            ) { d ->
                this.onUserIconLoaded(
                    residentInfoFragment,
                    d
                )
            }
        }
    }

    /**
     * Only a SUCCESS with non-null data has any effect; loading and error emissions leave the icon
     * and the stored picture untouched.
     */
    private fun onUserIconLoaded(
        residentInfoFragment: ResidentInfoFragment,
        d: Resource<Picture>
    ) {
        if (d.status == ResourceStatus.SUCCESS) {
            val data = d.data
            if (data != null) {
                val imageView =
                    residentInfoFragment.requireView().findViewById<ImageView>(ViewIds.user_icon)
                // The image is shown first, and then the picture id and uri are stored in the view
                // model so that saving carries the new photo.
                ImageLoader.loadImage(imageView, d.data!!.uri)
                residentInfoFragment.viewModel.setPictureId(d.data!!.id)
                residentInfoFragment.viewModel.setPictureUri(d.data!!.uri)
            }
        }
    }

    /**
     * Registers one handler per dialog key before showing it: 1 camera, 2 gallery, 3 default icon,
     * 4 cancel. Each handler dismisses the dialog itself.
     */
    private fun onUserIconClick(residentInfoFragment: ResidentInfoFragment, v: View) {
        val photoDialogFragment = PhotoDialogFragment()
        photoDialogFragment.setClickListener(4
        ) { v1 ->
            onPickerCancelClick(photoDialogFragment, v1)
        }
        photoDialogFragment.setClickListener(1
        ) { v1 ->
            onCameraClick(residentInfoFragment, photoDialogFragment, v1)
        }
        photoDialogFragment.setClickListener(2
        ) { v1 ->
            this.onGalleryClick(
                residentInfoFragment,
                photoDialogFragment,
                v1
            )
        }
        photoDialogFragment.setClickListener(3
        ) { v1 ->
            onDefaultIconClick(
                residentInfoFragment,
                photoDialogFragment,
                v1
            )
        }
        photoDialogFragment.show(residentInfoFragment.requireFragmentManager(), null)
    }

    /**
     * createCaptureIntent may return null, in which case nothing is launched but the dialog is
     * still dismissed.
     */
    private fun onCameraClick(
        residentInfoFragment: ResidentInfoFragment,
        photoDialogFragment: PhotoDialogFragment,
        v: View
    ) {
        val intent = residentInfoFragment.viewModel.createCaptureIntent(
            residentInfoFragment.requireContext()
        )
        // Request code 10 leads to the camera branch of onActivityResult, which calls startCrop
        // without reading the returned intent.
        if (intent != null) {
            residentInfoFragment.startActivityForResult(intent, 10)
        }
        photoDialogFragment.dismiss()
    }

    private fun onGalleryClick(
        residentInfoFragment: ResidentInfoFragment,
        photoDialogFragment: PhotoDialogFragment,
        v: View
    ) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        residentInfoFragment.startActivityForResult(intent, 1)
        photoDialogFragment.dismiss()
    }

    /**
     * Calls clearAdminResident on the view model and then sets the bundled default icon directly,
     * without going through loadPictureInfo.
     */
    private fun onDefaultIconClick(
        residentInfoFragment: ResidentInfoFragment,
        photoDialogFragment: PhotoDialogFragment,
        v: View
    ) {
        residentInfoFragment.viewModel.clearAdminResident()
        val imageView =
            residentInfoFragment.requireView().findViewById<ImageView>(ViewIds.user_icon)
        imageView.setImageResource(R.drawable.default_user_icon)
        photoDialogFragment.dismiss()
    }

    private fun onPickerCancelClick(photoDialogFragment: PhotoDialogFragment, v: View) {
        photoDialogFragment.dismiss()
    }

    /**
     * Opens the same dialog with no arguments, so it starts empty; request code 5115 makes
     * onActivityResult add the returned phone instead of replacing one.
     */
    private fun onAddPhoneClick(residentInfoFragment: ResidentInfoFragment, v: View) {
        val addPhoneDialog = AddPhoneDialog()
        addPhoneDialog.setTargetFragment(residentInfoFragment, 5115)
        addPhoneDialog.show(residentInfoFragment.requireFragmentManager(), "AddPhoneDialog")
    }

    /**
     * The flag comes from booleanLiveData: true shows the read-only TextView and hides the
     * EditText, false does the opposite. The two are never both visible.
     */
    private fun updateNameFieldsVisibility(resFragment: ResidentInfoFragment, isEditMode: Boolean) {
        val displayNameView = resFragment.requireView().findViewById<TextView>(ViewIds.resident_display_name)
        displayNameView.visibility = if (isEditMode) View.VISIBLE else View.GONE
        val nameEditField =
            resFragment.requireView().findViewById<EditText>(ViewIds.resident_display_name_edit)
        nameEditField.visibility = if (isEditMode) View.GONE else View.VISIBLE
    }

    /**
     * Setting booleanLiveData to false swaps in the EditText through the observer from
     * onViewCreated. The field is prefilled with the current display name, or "" when none is set.
     */
    private fun onNameLongClick(resFragment: ResidentInfoFragment, v: View): Boolean {
        // Any later keystroke in the three mandatory fields sets this back to true through
        // RequiredFieldsWatcher, which hides the editor again.
        resFragment.viewModel.booleanLiveData.value = false
        val msg = resFragment.requireView()
            .findViewById<EditText>(ViewIds.resident_display_name_edit)
        // Returning true consumes the long press so no ordinary click follows.
        msg.setText(resFragment.viewModel.messageLiveData.value ?: "")
        return true
    }

    /**
     * Observer target for messageLiveData; a null value clears the TextView.
     */
    private fun showDisplayName(resFragment: ResidentInfoFragment, str: String?) {
        val displayName = resFragment.requireView().findViewById<TextView>(ViewIds.resident_display_name)
        displayName.text = str
    }

    /**
     * Does nothing when the fragment is detached and activity is null.
     */
    private fun onBackClick(resFragment: ResidentInfoFragment, v: View) {
        val activity = resFragment.activity
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Collects the fields, settles the display name, and then either navigates at once or first
     * checks name uniqueness.
     */
    private fun onSaveClick(resFragment: ResidentInfoFragment, v: View) {
        val firstName = resFragment.requireView()
            .findViewById<MandatoryEditText>(ViewIds.resident_first_name).text.toString()
        val lastName = resFragment.requireView()
            .findViewById<MandatoryEditText>(ViewIds.resident_last_name).text.toString()
        val roomName = resFragment.requireView()
            .findViewById<MandatoryEditText>(ViewIds.resident_room).text.toString()
        // false means the EditText is showing, so its text wins; otherwise the last value in
        // messageLiveData is used, with "" for null.
        val editMode = resFragment.viewModel.booleanLiveData.value == false
        resFragment.viewModel.setDisplayName(if (editMode) {
            resFragment.requireView()
                .findViewById<EditText>(ViewIds.resident_display_name_edit).text.toString()
        } else {
            resFragment.viewModel.messageLiveData.value ?: ""
        })
        // Names are pushed again here even though the watchers already do it on each keystroke, so
        // fields set from code without typing are still saved.
        resFragment.viewModel.updateNames(firstName, lastName, roomName)
        val viewModel = resFragment.viewModel
        // A resident created while tag reading is on always has its display name checked
        if (!viewModel.isTagReadingEnabled() || resFragment.arguments?.containsKey("CREATION_TAG") != true) {
            // Reached unless tag reading is on and the arguments contain "CREATION_TAG". Without
            // "INFO_EDITION_TAG" no uniqueness check is made.
            val arguments2 = resFragment.arguments
            if (arguments2 == null || !arguments2.containsKey("INFO_EDITION_TAG")) {
                resFragment.navigateToNextScreen()
                return
            }
            // note holds the resident's name captured in onViewCreated. If the name after the
            // updates above still equals it, for example "Room 4" before and after, the check is
            // skipped because nothing changed.
            val note = resFragment.viewModel.note
            if (note == resFragment.viewModel.adminResident?.name) {
                resFragment.navigateToNextScreen()
                return
            }
        }
        // The check uses the resident's name as it stands after setDisplayName and updateNames,
        // with "" when there is no resident.
        resFragment.viewModel.checkNameExists(
            resFragment.viewModel.adminResident?.name ?: ""
        ).observe(resFragment.viewLifecycleOwner) { d ->
            this.onNameExistsResult(
                resFragment,
                d
            )
        }
    }

    /**
     * Each emission is handled: true shows a toast and stays on the screen, false moves on, and
     * null data such as loading or error does nothing.
     */
    private fun onNameExistsResult(resFragment: ResidentInfoFragment, d: Resource<Boolean>) {
        when {
            d.data == true -> {
                val ctx = resFragment.context
                val text =
                    resFragment.getString(R.string.TRANSLATION_NEWAPP_ADMIN_TOAST_DISPLAYNAME_ALREADY_EXISTS)
                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
            }
            d.data == false -> resFragment.navigateToNextScreen()
        }
    }

    /**
     * isNameComplete gates moving on; when it fails, only a toast tells the user to fill in first
     * and last name.
     */
    private fun navigateToNextScreen() {
        when {
            viewModel.isNameComplete() -> {
                val inputService = (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager)
                // The keyboard is closed before the next fragment covers this one.
                inputService.hideSoftInputFromWindow(view?.windowToken, 0)
                val activity = activity
                if (activity != null) {
                    val manager = activity.supportFragmentManager
                    val ft = manager.beginTransaction()
                    val arguments = arguments
                    // "INFO_EDITION_TAG" means editing an existing resident, so the flow jumps to
                    // the summary; otherwise creation continues to settings.
                    var nextFragment: Fragment = if (arguments != null && arguments.containsKey(
                            "INFO_EDITION_TAG"
                        )
                    ) {
                        ResidentSummaryFragment()
                    } else {
                        ResidentSettingsFragment()
                    }
                    // The same Bundle instance is handed on, so flags such as "INFO_EDITION_TAG"
                    // or "CREATION_TAG" reach the next screen.
                    nextFragment.arguments = arguments
                    // add rather than replace keeps this fragment underneath, and the back-stack
                    // entry lets onBackClick or the system back return here.
                    ft.add(R.id.full_screen, nextFragment).addToBackStack(null).commit()
                }
            }
            else -> {
                Toast.makeText(
                    context, getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_INFO_TOAST_COMPLETE_NAME_AND_LAST_NAME), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Asks for rooms relative to the resident's current roomLocationId; the list is applied
     * whenever the LiveData emits while the view exists.
     */
    private fun populateRoomSpinner(
        ctx: Context,
        defaultText: String,
        preSelectedRoomLocationId: Int?
    ) {
        viewModel.getAvailableRooms(viewModel.adminResident?.roomLocationId)
            .observe(viewLifecycleOwner) { d ->
                this.onRoomsLoaded(
                    this,
                    ctx,
                    defaultText,
                    preSelectedRoomLocationId,
                    d
                )
            }
    }

    /**
     * Null data leaves the room card as it was. The card is only hidden when data arrives and
     * holds no location flagged as a room.
     */
    private fun onRoomsLoaded(
        resFragment: ResidentInfoFragment,
        ctx: Context,
        defaultText: String,
        preSelectedRoomLocationId: Int?,
        d: Resource<List<Location>>
    ) {
        val roomCardView = resFragment.requireView().findViewById<CardView>(ViewIds.resident_room_card)
            val locations = d.data
        if (locations != null) {
            var hasRooms = false
            if (!locations.isEmpty()) {
                for (l in locations) {
                    if (l.isRoom) {
                        hasRooms = true
                        break
                    }
                }
            }
            if (hasRooms) {
                roomCardView.visibility = View.VISIBLE
                // Position 0 is always the placeholder, then room names in list order. Locations A
                // (room, id 3), B (not a room) and C (room, id 7) give [placeholder, "A", "C"].
                val roomNames = listOf(defaultText) + locations.filter { loc -> loc.isRoom }.map { r -> r.name }
                resFragment.locationAdapter =
                    ArrayAdapter(ctx, R.layout.profile_role_spinner_item, roomNames)
                resFragment.locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                val spinner =
                    resFragment.requireView().findViewById<Spinner>(ViewIds.resident_room_spinner)
                spinner.adapter = resFragment.locationAdapter
                // From onViewCreated this is never null because -1 is passed as fallback. With id
                // 7 in the example, the name "C" maps to position 2; an id with no match looks up
                // "".
                if (preSelectedRoomLocationId != null) {
                    val spinnerInner =
                        resFragment.requireView().findViewById<Spinner>(ViewIds.resident_room_spinner)
                    spinnerInner.setSelection(resFragment.locationAdapter.getPosition(locations.firstOrNull { r -> r.id == preSelectedRoomLocationId }?.name ?: ""))
                }
                resFragment.requireView().findViewById<Spinner>(ViewIds.resident_room_spinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Picking the placeholder, or a name matching no location, stores -1.
                            // Otherwise the id of the first location with that exact name is
                            // stored, so duplicate names resolve to the earliest one.
                            val selected = resFragment.locationAdapter.getItem(position)
                            if (selected != defaultText) {
                                val text = selected.toString()
                                val selectedRoom = locations
                                    .firstOrNull { loc -> loc.name == text}?.id
                                resFragment.viewModel.setAccessLevel(
                                    selectedRoom ?: -1
                                )
                            } else {
                                resFragment.viewModel.setAccessLevel(-1)
                            }
                        }

                        // Losing the selection is treated like choosing the placeholder.
                        override fun onNothingSelected(parent: AdapterView<*>?) {
                            resFragment.viewModel.setAccessLevel(-1)
                        }
                    }
            } else {
                roomCardView.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the list from scratch on every call: the layout is emptied, the main phone is added
     * first with the gold star, and then each entry of phoneNumbers is added as a non-main row.
     */
    private fun updatePhoneViews() {
        requireView().findViewById<LinearLayout>(ViewIds.resident_phones_layout)
            .removeAllViews()
        val adminResident = viewModel.adminResident
        if (adminResident != null) {
            val mainPhone = adminResident.mainPhone
            if (mainPhone != null) {
                requireView().findViewById<LinearLayout>(ViewIds.resident_phones_layout)
                    .addView(createPhoneView(mainPhone, true))
            }
        }
        // A resident without phoneNumbers, or with no resident at all, leaves only whatever the
        // main-phone step added.
        val adminResident2 = viewModel.adminResident
        if (adminResident2 != null) {
            val phoneNumbers = adminResident2.phoneNumbers
            if (phoneNumbers != null) {
                for (phone in phoneNumbers) {
                    requireView().findViewById<LinearLayout>(ViewIds.resident_phones_layout)
                        .addView(createPhoneView(phone, false))
                }
            }
        }
    }

    /**
     * Each row starts from the binder's contact view; its actions and masking are filled in only
     * when hasRight emits, so a row can briefly show without controls.
     */
    @SuppressLint("SetTextI18n")
    private fun createPhoneView(phone: PhoneNumber, isMainPhone: Boolean): View {
        val inflater = layoutInflater
        val parent = requireView().findViewById<LinearLayout>(ViewIds.resident_phones_layout)
        val view =
            PhoneCardBinder.createContactPhoneView(inflater, phone, parent)
        // A new observer is registered for every row created, and it lives as long as the
        // fragment's view.
        viewModel.hasRight(1071).observe(
            viewLifecycleOwner
        ) { hasRight ->
            this.bindPhoneRow(
                phone,
                isMainPhone,
                view,
                this@ResidentInfoFragment,
                hasRight
            )
        }
        return view
    }

    /**
     * Attached to each of the three mandatory fields, and each instance reads all three, so a
     * change in any field pushes the complete name set.
     */
    class RequiredFieldsWatcher(private val viewModel: AdminResidentViewModel, private val firstNameField: MandatoryEditText, private val secondNameField: MandatoryEditText, private val roomNumberField: MandatoryEditText) :
        TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i2: Int,
            i3: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i2: Int,
            i3: Int
        ) {
        }

        /**
         * Fires after every edit, including setText calls made once the watcher is attached.
         */
        override fun afterTextChanged(editable: Editable?) {
            viewModel.updateNames(
                firstNameField.text.toString(),
                secondNameField.text.toString(),
                roomNumberField.text.toString()
            )
            // Switches back to the read-only display name, which closes the inline editor opened
            // by a long press.
            viewModel.booleanLiveData.value = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.resident_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any observer is attached, so the booleanLiveData observer added below first
        // receives true and shows the read-only name.
        viewModel.booleanLiveData.value = true
        requireView().findViewById<View>(ViewIds.resident_info_header)
            .findViewById<TextView>(ViewIds.header_title).text =
            getString(R.string.TRANSLATION_NEWAPP_RESIDENT_INFO_TITLE)
        val current = viewModel.adminResident
        // A resident whose id is -1 or lower counts as new and keeps the creation title.
        if (current != null && current.id > -1) {
            requireView().findViewById<View>(ViewIds.resident_info_header)
                .findViewById<TextView>(ViewIds.header_title).text =
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_EDIT_INFO_TITLE)
        }
        requireView().findViewById<View>(ViewIds.resident_info_header)
            .findViewById<ImageView>(ViewIds.header_icon)
            .setImageResource(R.drawable.icon_user_inverse)
        viewModel.booleanLiveData.value = true
        // With no resident in the shared view model a blank one is created and the display name
        // starts as "", so later handlers always find a resident.
        if (viewModel.adminResident == null) {
            viewModel.messageLiveData.value = ""
            viewModel.adminResident = AdminResident()
        } else {
            val it = viewModel.adminResident
            // Captures the name as loaded; onSaveClick compares against it to skip the uniqueness
            // check when the name did not change.
            viewModel.note = it?.name
            // Fields are filled before the watchers are attached below, so this prefill does not
            // trigger updateNames.
            requireView().findViewById<MandatoryEditText>(ViewIds.resident_first_name)
                .setText(it?.firstName)
            requireView().findViewById<MandatoryEditText>(ViewIds.resident_last_name).setText(it?.lastName)
            requireView().findViewById<MandatoryEditText>(ViewIds.resident_room).setText(it?.roomName)
            if (it?.pictureUrl != null) {
                val imgView = requireView().findViewById<ImageView>(ViewIds.user_icon)
                ImageLoader.loadImage(
                    imgView,
                    checkNotNull(it.pictureUrl)
                )
            }
            viewModel.messageLiveData.value = it?.name
        }
        // LiveData hands the current value to a new observer, so widget visibility is correct
        // right away and follows every later change.
        viewModel.booleanLiveData.observe(viewLifecycleOwner) {
            this.updateNameFieldsVisibility(
                this@ResidentInfoFragment,
                it
            )
        }
        requireView().findViewById<MandatoryEditText>(ViewIds.resident_first_name)
            .addTextChangedListener(
                RequiredFieldsWatcher(
                    viewModel,
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_first_name),
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_last_name),
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_room)
                )
            )
        requireView().findViewById<MandatoryEditText>(ViewIds.resident_last_name).addTextChangedListener(
                RequiredFieldsWatcher(
                    viewModel,
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_first_name),
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_last_name),
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_room)
                )
            )
        requireView().findViewById<MandatoryEditText>(ViewIds.resident_room).addTextChangedListener(
                RequiredFieldsWatcher(
                    viewModel,
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_first_name),
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_last_name),
                    requireView().findViewById<MandatoryEditText>(ViewIds.resident_room)
                )
            )
        // Long-pressing the read-only name is the only way in this screen to open the display-name
        // editor.
        requireView().findViewById<TextView>(ViewIds.resident_display_name).setOnLongClickListener {  onNameLongClick(this@ResidentInfoFragment, it) }
        viewModel.messageLiveData.observe(viewLifecycleOwner) {
            this.showDisplayName(this@ResidentInfoFragment, it)
        }
        requireView().findViewById<LinearLayout>(ViewIds.resident_info_footer)
            .findViewById<LinearLayout>(ViewIds.footer_back_button)
            .setOnClickListener { onBackClick(this@ResidentInfoFragment, it) }
        requireView().findViewById<LinearLayout>(ViewIds.resident_info_footer)
            .findViewById<LinearLayout>(ViewIds.footer_next_button)
            .setOnClickListener { onSaveClick(this@ResidentInfoFragment, it) }
        requireView().findViewById<RelativeLayout>(ViewIds.user_icon_layout)
            .setOnClickListener { v -> onUserIconClick(this@ResidentInfoFragment, v) }
        requireView().findViewById<LinearLayout>(ViewIds.resident_add_phone_button)
            .setOnClickListener { v -> onAddPhoneClick(this@ResidentInfoFragment, v) }
        updatePhoneViews()
        // The header text becomes the spinner's placeholder entry, and -1 stands for the
        // resident's room when roomLocationId is null.
        populateRoomSpinner(
            requireContext(),
            getString(R.string.TRANSLATION_NEWAPP_RESIDENT_ADMIN_INFOS_ROOM_DROPDOWN),
            viewModel.adminResident?.roomLocationId ?: -1
        )
    }

    /**
     * Only the phone branches fall through to the rebuild at the end; every photo branch and every
     * unknown code returns early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var phoneData: PhoneNumber? = null
        var previousPhoneData: PhoneNumber?
        when (requestCode) {
            // A missing intent or extra returns without adding anything or refreshing the rows.
            5115 -> {
                val phoneData = data?.getParcelableExtra<PhoneNumber>("PHONE_DATA") ?: return
                viewModel.addPhoneNumber(phoneData)
            }
            // The replacement happens only when both old and new phones are present and differ, so
            // an unchanged edit returns without touching the list.
            5116 -> {
                previousPhoneData = data?.getParcelableExtra("PREVIOUS_PHONE_DATA")
                if (data != null) {
                    phoneData = data.getParcelableExtra("PHONE_DATA")
                }
                if (previousPhoneData != null && phoneData != null && phoneData != previousPhoneData) {
                    viewModel.replacePhoneNumber(previousPhoneData, phoneData)
                } else {
                    return
                }
            }
            // This branch handles the crop result: the cropped file is posted when cropping
            // succeeded, and then goes through loadPictureInfo.
            69 -> {
                // resultCode is forwarded as a boolean, and the cropped file is then read through
                // getCroppedFile with the fragment as lifecycle owner.
                viewModel.postCroppedFile(resultCode == Activity.RESULT_OK)
                viewModel.getCroppedFile().observe(this) {
                    this.onPhotoFileSelected(this@ResidentInfoFragment, it)
                }
                return
            }
            // Any failure along the way, such as a cancelled pick, a detached fragment, no URI or
            // no resolvable file, quietly stops the flow before cropping.
            1 -> {
                if (resultCode != Activity.RESULT_OK) return
                val ctx = context ?: return
                val selectedImageUri = data?.data ?: return
                val selectedFile = MediaUtil.getFile(ctx, selectedImageUri) ?: return
                viewModel.setInputFile(selectedFile)
                viewModel.startCrop(this)
                return
            }
            // Unlike the gallery path, nothing from data is read and no input file is set here
            // before startCrop is called.
            10 -> {
                if (resultCode != Activity.RESULT_OK) return
                viewModel.startCrop(this)
                return
            }
            else -> return
        }
        // Reached only after a phone was added or replaced, so the rows show the view model's
        // updated list.
        updatePhoneViews()
    }
}
