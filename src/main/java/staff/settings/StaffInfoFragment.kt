/*
 * Edits one staff member's basic details in a view model shared with the host activity.
 * onViewCreated fills the form from viewModel.editedStaff, or from a new blank AdminStaff, then
 * wires the listeners and builds the phone list. The phone dialogs and image pickers report back
 * through onActivityResult, which updates the view model and, for phones, rebuilds the phone rows.
 * Saving copies every input into the view model and may first ask whether the display name exists.
 * It then runs the ordered checks in validateAndSave before stacking the next screen on top. The
 * modified LiveData decides whether the display name shows as a read-only label or as an editable
 * input.
 */
package staff.settings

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.admin.viewmodel.AddPhoneDialog
import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneCardBinder
import app.admin.viewmodel.PhotoDialogFragment
import app.callbacks.ViewIds
import app.model2.AdminStaff
import app.model2.PhoneNumber
import app.model2.Picture
import app.welbero.StaffSummaryFragment
import app.util.MediaUtil
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.carealarmapp.core.MandatoryTextInputEditText
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import app.util.ImageLoader
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import staffedit.StaffEditViewModel
import java.io.File

class StaffInfoFragment : CachedViewFragment(), KoinComponent {

    /**
     * Koin's sharedViewModel scopes this to the activity, so the edited staff state outlives this
     * fragment's view and is the same instance that other fragments of the activity get the same
     * way.
     */
    private val viewModel by sharedViewModel<StaffEditViewModel>()

    /**
     * Passes the existing phone under "PHONE_DATA". Request code 5116 routes the dialog's result
     * to the replace branch of onActivityResult, which expects both "PREVIOUS_PHONE_DATA" and
     * "PHONE_DATA" back.
     */
    private fun onAddPhoneClicked(phone: PhoneNumber, view: View) {
        val fragment = AddPhoneDialog()
        val args = Bundle()
        args.putSerializable("PHONE_DATA", phone)
        fragment.arguments = args
        fragment.setTargetFragment(this, 5116)
        fragment.show(parentFragmentManager, "AddPhoneDialog")
    }

    /**
     * A null file does nothing; otherwise the view model resolves the file into picture info that
     * is observed below.
     */
    private fun onPhotoFilePicked(file: File?) {
        file?.let {
            onUserIconLoaded(viewModel.loadPictureInfo(it))
        }
    }

    /**
     * Only a SUCCESS result carrying data has an effect: it shows the picture's uri in the icon
     * and stores the picture's id (through setStaffId) and uri in the view model. Loading and
     * error states are ignored.
     */
    private fun onUserIconLoaded(pictureResponse: LiveData<Resource<Picture>>) {
        pictureResponse.observe(this, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                it.data?.let { it1 ->
                    requireView().findViewById<ImageView>(ViewIds.user_icon).apply {
                        ImageLoader.load(this, it1.uri)
                    }
                    viewModel.setStaffId(it1.id)
                    viewModel.setPictureUri(it1.uri)
                }
            }
        })
    }

    private fun onBackClicked(v: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Each option index of the dialog gets its own handler: 4 only closes it, 1 starts a capture,
     * 2 opens the gallery and 3 resets the icon. The option handlers other than 4 also dismiss the
     * dialog themselves.
     */
    private fun showPhotoPicker(v: View) {
        val fragment = PhotoDialogFragment()
        fragment.setClickListener(4
        ) { dismissPicker(fragment, it) }
        fragment.setClickListener(1
        ) { launchImageSource(fragment, it) }
        fragment.setClickListener(2
        ) { pickImageFromGallery(fragment, it) }
        fragment.setClickListener(3
        ) { resetUserIcon(fragment, it) }
        fragment.show(parentFragmentManager, null)
    }

    /**
     * If createCaptureIntent returns null, no activity starts but the picker still closes. A
     * started capture answers under request code 10.
     */
    private fun launchImageSource(fragment: DialogFragment, v: View) {
        viewModel.createCaptureIntent(requireContext())?.let {
            startActivityForResult(it, 10)
        }
        fragment.dismiss()
    }

    /**
     * The gallery result arrives under request code 1, where it is turned into a File and cropped.
     */
    private fun pickImageFromGallery(fragment: DialogFragment, v: View) {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            startActivityForResult(this, 1)
        }
        fragment.dismiss()
    }

    /**
     * The icon reset and the dismiss run after clearEditedStaffTag whatever that call returns.
     */
    private fun resetUserIcon(fragment: DialogFragment, v: View) {
        viewModel.clearEditedStaffTag().run {
            requireView().findViewById<ImageView>(ViewIds.user_icon).setImageResource(R.drawable.default_user_icon)
            fragment.dismiss()
        }
    }

    private fun dismissPicker(fragment: DialogFragment, v: View) {
        fragment.dismiss()
    }

    /**
     * Opens an empty dialog. Request code 5115 sends its result to the add branch of
     * onActivityResult.
     */
    private fun showAddPhoneDialog(v: View) {
        val fragment = AddPhoneDialog()
        fragment.setTargetFragment(this, 5115)
        fragment.show(parentFragmentManager, "AddPhoneDialog")
    }

    /**
     * The two views are always opposite: modified true shows the label and hides the input, false
     * does the reverse.
     */
    private fun toggleEmailField(isModified: Boolean) {
        requireView().findViewById<TextView>(ViewIds.staff_display_name_text).visibility = if (isModified) View.VISIBLE else View.GONE
        requireView().findViewById<EditText>(ViewIds.staff_display_name_input).visibility = if (isModified) View.GONE else View.VISIBLE
    }

    /**
     * Long-click handler on the label. Writing false makes the modified observer swap the label
     * for the input, which is seeded with the current title (empty if null). Returning true
     * consumes the long click.
     */
    private fun restoreEmailFromState(v: View): Boolean {
        viewModel.getModifiedLiveData().value = false
        requireView().findViewById<EditText>(ViewIds.staff_display_name_input).apply {
            setText(viewModel.titleLiveData.value ?: "")
        }
        return true
    }

    private fun showEmailText(text: String?) {
        requireView().findViewById<TextView>(ViewIds.staff_display_name_text).text = text
    }

    /**
     * saveInputs runs first so the view model holds the current text before any check. On first
     * run, a name check is made when creating, or when editing and the name differs from the
     * pending value captured on load. The non-local return then leaves validateAndSave to the
     * check's observer.
     */
    private fun onSaveClicked(view: View) {
        saveInputs().run {
            if (viewModel.getIsFirstRun()
            ) {
                val firstCondition = arguments?.containsKey("CREATION_TAG") ?: false
                val secondCondition = arguments?.containsKey("INFO_EDITION_TAG") ?: false

                if (firstCondition || (secondCondition && viewModel.getPendingTextValue() != viewModel.editedStaff?.name)) {
                    val staffName = viewModel.editedStaff?.name ?: ""

                    viewModel.checkNameExists(staffName).observe(viewLifecycleOwner, Observer {
                        handleNameCheck(it)
                    })
                    return
                }
            }
            validateAndSave()
        }
    }

    /**
     * Null data does nothing. True shows a toast and stops the save. False continues to
     * validateAndSave, once for each emission of the check.
     */
    private fun handleNameCheck(resource: Resource<Boolean>) {
        resource.data?.let {
            when (it) {
                true -> {
                    val message = getString(R.string.TRANSLATION_NEWAPP_ADMIN_TOAST_DISPLAYNAME_ALREADY_EXISTS)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    validateAndSave()
                }
            }
        }
    }

    /**
     * The when is tried top to bottom and the first true branch wins. Toast branches return a
     * Toast that the trailing ?.show() displays. The navigation branch returns null, so nothing is
     * shown. Example: with modified false and an empty email, the first toast appears even if the
     * phone is invalid. Navigation needs getIsNameEmpty() true and getIsAdminSetupComplete() true.
     */
    private fun validateAndSave() {
        when {
            (!viewModel.getIsModified() && viewModel.getIsEmailEmpty()) -> Toast.makeText(context,
                    getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_NEW_PASSWORD_CANT_BE_EMPTY), Toast.LENGTH_SHORT)
            (!viewModel.getIsEmailEmpty() && !viewModel.getIsPhoneValid()) -> Toast.makeText(context,
                    getString(R.string.TRANSLATION_NEWAPP_PROFILE_EDIT_PASSWORD_TOAST_PASSWORD_MUST_HAVE_AT_LEAST_SIX_CHARACTER), Toast.LENGTH_SHORT)
            !viewModel.getIsNameEmpty() -> Toast.makeText(context,
                    getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_INFO_TOAST_INCORRECT_EMAIL), Toast.LENGTH_LONG)
            viewModel.getIsAdminSetupComplete() -> {
                activity?.run {
                    // The keyboard is hidden before the next screen is added over
                    // R.id.full_screen. Because the screen is added, not replaced, this fragment
                    // stays underneath, and the back stack entry returns here.
                    supportFragmentManager.beginTransaction().run {
                        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager)
                            .hideSoftInputFromWindow(view?.windowToken, 0)

                        (if (arguments?.containsKey("INFO_EDITION_TAG") == true) {
                            // The edit flag picks the summary screen, and any other case picks
                            // settings. Both receive this fragment's own arguments bundle.
                            StaffSummaryFragment()
                        } else {
                            StaffSettingsFragment()
                        }).apply {
                            arguments = this@StaffInfoFragment.arguments
                        }.run {
                            add(R.id.full_screen, this).addToBackStack(null).commit()
                        }
                    }
                }
                null
            }
            else -> Toast.makeText(context,
                    getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_INFO_TOAST_COMPLETE_NAME_AND_LAST_NAME), Toast.LENGTH_SHORT)
        }?.show()
    }

    /**
     * Rebuilds the list from scratch from editedStaff: the main phone comes first, then the others
     * in list order. A null staff leaves the layout empty.
     */
    private fun refreshPhoneViews() {
        requireView().findViewById<LinearLayout>(ViewIds.staff_phones_layout)
            .apply { removeAllViews() }
            .apply {
                viewModel.editedStaff?.run {
                    mainPhone?.let { phone ->
                        createPhoneView(phone, true).let {
                            addView(it)
                        }
                    }
                    phoneNumbers?.forEach { phone ->
                        createPhoneView(phone, false).let {
                            addView(it)
                        }
                    }
                }
            }
    }

    /**
     * Copies each text field into the view model. The display name comes from titleLiveData when
     * modified is anything but false (true or null), otherwise from the display name input.
     * Example: after the label is long-pressed, modified is false, so the typed input is saved.
     */
    private fun saveInputs() {
        val firstName = requireView().findViewById<MandatoryEditText>(ViewIds.staff_first_name).text.toString()
        val lastName = requireView().findViewById<MandatoryEditText>(ViewIds.staff_last_name).text.toString()
        val function = requireView().findViewById<MandatoryEditText>(ViewIds.staff_function).text.toString()
        val email = requireView().findViewById<MandatoryEditText>(ViewIds.staff_email).text.toString()
        viewModel.setPassword(requireView().findViewById<MandatoryTextInputEditText>(ViewIds.staff_password).text.toString())
        viewModel.setFullName(firstName, lastName)
        viewModel.setFunction(function)
        viewModel.setEmail(email)
        (viewModel.getModifiedLiveData().value != false).run {
            if (this) viewModel.titleLiveData.value ?: ""
            else requireView().findViewById<EditText>(ViewIds.staff_display_name_input).text.toString()
        }.let {
            viewModel.setDisplayName(it)
        }
    }

    /**
     * Builds one phone row. Its controls are decided once hasRight(1071) emits, and again on every
     * later emission of that LiveData.
     */
    @SuppressLint("SetTextI18n")
    private fun createPhoneView(phone: PhoneNumber, mainPhone: Boolean): View {
        return PhoneCardBinder.createContactPhoneView(layoutInflater,
                phone, requireView().findViewById(ViewIds.staff_phones_layout)).apply {
            viewModel.hasRight(1071).observe(viewLifecycleOwner, Observer {
                // The row is editable when the right is granted or the phone's visibility differs
                // from 22069.
                if (it || phone.visibility != 22069) {
                    // The main phone gets a gold star with no click action. The others get a grey
                    // star and its caption, and tapping the star promotes that phone to main.
                    if (mainPhone) {
                        findViewById<ImageView>(ViewIds.phone_star_icon).setImageResource(R.drawable.ic_star_gold_24dp)
                    } else {
                        findViewById<ImageView>(ViewIds.phone_star_icon).setImageResource(R.drawable.ic_star_grey_24dp)
                        findViewById<View>(ViewIds.phone_star_icon_word).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.phone_star_icon).setOnClickListener { v ->
                            onMakePrimaryPhone(phone, v)
                        }
                    }

                    findViewById<ImageView>(ViewIds.phone_delete_icon).setImageResource(R.drawable.icon_delete)
                    (findViewById<ImageView>(ViewIds.phone_delete_icon).parent as View).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.phone_delete_icon).setOnClickListener { v ->
                        onDeletePhone(phone, v)
                    }

                    // Tapping the row itself opens the edit dialog for that phone.
                    setOnClickListener { v ->
                        onAddPhoneClicked(phone, v)
                    }
                } else {
                    // Without the right, restricted phones are shown masked and cannot be edited
                    findViewById<ImageView>(ViewIds.phone_delete_icon).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.phone_star_icon).visibility = View.GONE

                    // The label and number texts are overwritten with fixed digits and drawn as
                    // dots, so the stored values never show.
                    findViewById<View>(ViewIds.labelRow).apply {
                        findViewById<TextView>(ViewIds.rowText).text = "0000000000"
                        findViewById<TextView>(ViewIds.rowText).transformationMethod = PasswordTransformationMethod.getInstance()
                    }

                    findViewById<View>(ViewIds.phoneNumberRow).apply {
                        findViewById<TextView>(ViewIds.rowText).text = "0000000000"
                        findViewById<TextView>(ViewIds.rowText).transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                }
            })
        }
    }

    /**
     * The view model changes first, so the rebuild reads the new main phone.
     */
    private fun onMakePrimaryPhone(phone: PhoneNumber, v: View) {
        viewModel.setMainPhone(phone)
        refreshPhoneViews()
    }

    /**
     * The rebuild after removal reads the list without this phone.
     */
    private fun onDeletePhone(phone: PhoneNumber, v: View) {
        viewModel.removePhone(phone)
        refreshPhoneViews()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; all filling and wiring happens in onViewCreated.
        return inflater.inflate(R.layout.staff_info, container, false)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.editedStaff.let { staff ->

            requireView().findViewById<View>(ViewIds.staff_header).apply {
                // The edit title needs an existing staff whose id is not -1; a null staff or an id
                // of -1 gets the plain title.
                findViewById<TextView>(ViewIds.header_title).text = getString(if (staff != null && staff.id != -1) {
                    R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_INFO_TITLE_EDIT
                } else {
                    R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_INFO_TITLE
                })
                findViewById<ImageView>(ViewIds.header_icon).setImageResource(R.drawable.icon_user_inverse)
            }.let {
                viewModel.getModifiedLiveData().value = true
                (staff?.let { it1 ->
                    viewModel.setPendingTextValue(it1.name)
                    requireView().findViewById<MandatoryEditText>(ViewIds.staff_first_name).setText(it1.firstName)
                    requireView().findViewById<MandatoryEditText>(ViewIds.staff_last_name).setText(it1.lastName)
                    requireView().findViewById<MandatoryEditText>(ViewIds.staff_function).setText(it1.function)
                    requireView().findViewById<MandatoryEditText>(ViewIds.staff_email).setText(it1.email)
                    it1.pictureUrl?.let { url ->
                        requireView().findViewById<ImageView>(ViewIds.user_icon).apply {
                            ImageLoader.load(this, url)
                        }
                    }

                    viewModel.titleLiveData.value = it1.name
                    viewModel.setModified(true)
                    // The password field is disabled when the edited staff's id equals
                    // getPreferenceTagCount().
                    if (viewModel.editedStaff?.id == viewModel.getPreferenceTagCount()) {
                        requireView().findViewById<MandatoryTextInputEditText>(ViewIds.staff_password).isEnabled = false
                    }
                } ?: run {
                    // A blank AdminStaff keeps editedStaff non-null for saveInputs and
                    // refreshPhoneViews.
                    viewModel.editedStaff = AdminStaff()
                    viewModel.titleLiveData.value = ""
                    viewModel.setModified(false)
                    viewModel.postTitle()
                }).let {
                    if (viewModel.getIsModified()) {
                        // The watcher is added only when getIsModified() is true at this point.
                        // Afterwards an empty password sets modified true and any text sets it
                        // false.
                        requireView().findViewById<MandatoryTextInputEditText>(ViewIds.staff_password).addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(text: Editable?) {
                                viewModel.setModified(text == null || text.isEmpty())
                            }

                            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                            }

                            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                            }
                        })
                    }
                    requireView().findViewById<View>(ViewIds.staff_actions).apply {
                        findViewById<LinearLayout>(ViewIds.back_button).setOnClickListener { v ->
                            onBackClicked(v)
                        }
                        // A null value counts as false, which shows the input.
                        viewModel.getModifiedLiveData().observe(viewLifecycleOwner, Observer { isModified ->
                            toggleEmailField(isModified == true)
                        })

                        // One watcher instance listens to both name fields, so editing either one
                        // rebuilds the full name from both.
                        requireView().findViewById<MandatoryEditText>(ViewIds.staff_first_name).apply {
                            val nameChangeWatcher = NameChangeWatcher(viewModel, this,
                                    requireView().findViewById(ViewIds.staff_last_name))
                            this.addTextChangedListener(nameChangeWatcher)
                            requireView().findViewById<MandatoryEditText>(ViewIds.staff_last_name).addTextChangedListener(nameChangeWatcher)
                        }

                        requireView().findViewById<TextView>(ViewIds.staff_display_name_text).setOnLongClickListener { v ->
                            restoreEmailFromState(v)
                        }
                        viewModel.titleLiveData.observe(viewLifecycleOwner, Observer {
                            showEmailText(it)
                        })

                        findViewById<LinearLayout>(ViewIds.save_button).setOnClickListener {
                            onSaveClicked(it)
                        }
                    }

                    requireView().findViewById<RelativeLayout>(ViewIds.user_icon_layout).setOnClickListener { v ->
                        showPhotoPicker(v)
                    }

                    requireView().findViewById<LinearLayout>(ViewIds.staff_add_phone).setOnClickListener { v ->
                        showAddPhoneDialog(v)
                    }

                    // Builds the phone rows for the data loaded above.
                    refreshPhoneViews()
                }
            }
        }
    }

    /**
     * Only the phone branches (5115, 5116) fall through to refreshPhoneViews. Every other code
     * returns first. A missing extra returns early without a refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            5115 -> {
                viewModel.addPhone(data?.getParcelableExtra<PhoneNumber>("PHONE_DATA") ?: return)
            }
            5116 -> {
                val previousPhone = data?.getParcelableExtra<PhoneNumber?>("PREVIOUS_PHONE_DATA") ?: return
                val newPhone = data.getParcelableExtra<PhoneNumber?>("PHONE_DATA") ?: return
                // Compares the two phones with equals. An unchanged phone skips both the replace
                // and the refresh.
                if (newPhone == previousPhone) return
                viewModel.replacePhone(previousPhone, newPhone)
            }
            10 -> {
                // Only a successful capture starts cropping; a cancelled one does nothing.
                if (resultCode == Activity.RESULT_OK) viewModel.startCrop(this)
                return
            }
            69 -> {
                // Posts whether the result was OK, then observes the cropped file. A null file is
                // ignored in onPhotoFilePicked.
                viewModel.postCroppedFile(resultCode == Activity.RESULT_OK)
                viewModel.getCroppedFile().observe(this, Observer {
                    onPhotoFilePicked(it)
                })
                return
            }
            1 -> {
                when (resultCode) {
                    // Turns the gallery uri into a File through MediaUtil, stores it as the input
                    // file and starts cropping. A missing context, a missing uri or a null file
                    // skips both steps, as does a result other than RESULT_OK.
                    Activity.RESULT_OK -> context?.run {
                        data?.data?.let { uri ->
                            MediaUtil.getFileFromUri(this, uri)
                        }
                    }?.let {
                        viewModel.setInputFile(it)
                        viewModel.startCrop(this)
                    }
                }
                return
            }
            else -> return
        }
        refreshPhoneViews()
    }

    /**
     * Shared by the first and last name fields: after any edit it sets the full name from both
     * fields' current text. It also sets modified true, which through the observer shows the
     * display name label.
     */
    class NameChangeWatcher(private val viewModel: StaffEditViewModel,
                            private val firstNameField: MandatoryEditText,
                            private val secondNameField: MandatoryEditText) : TextWatcher {

        override fun afterTextChanged(text: Editable?) {
            viewModel.setFullName(firstNameField.text.toString(),
                    secondNameField.text.toString())
            viewModel.getModifiedLiveData().value = true
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

}
