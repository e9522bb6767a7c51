/*
 * Edits one visitor's first and last name, display name, photo and phone list, keeping all state
 * in a VisitorDetailViewModel scoped to the activity. onViewCreated fills the fields from
 * viewModel.visitor, or creates an empty AdminVisitor, and then wires the listeners. Name edits
 * flow into the view model through NameTextWatcher, and two LiveData values switch the display
 * name between a label and an edit field. Photo and phone dialogs report back through
 * onActivityResult, keyed by the companion's request codes; each phone change then rebuilds the
 * phone list. Save copies the inputs into the view model, may check that the name is unique, and
 * then adds the next fragment.
 */
package app.visitor4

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
import androidx.lifecycle.Observer
import app.admin.viewmodel.AddPhoneDialog
import app.admin.viewmodel.CachedViewFragment
import app.admin.viewmodel.PhoneCardBinder
import app.admin.viewmodel.PhotoDialogFragment
import app.callbacks.ViewIds
import app.util.ImageLoader
import app.util.MediaUtil
import app.model2.AdminVisitor
import app.model2.PhoneNumber
import app.model2.Picture
import app.visitor2.VisitorDetailViewModel
import app.visitor5.VisitorSummaryFragment
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import java.io.File
import java.util.LinkedHashMap

class VisitorInfoFragment : CachedViewFragment(), KoinComponent {

    /**
     * Maps a view id to the view found under the current root. Entries belong to one view
     * hierarchy, so onDestroyView clears them and lookups after the view is recreated search the
     * new root.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Scoped to the hosting activity, so the visitor and the draft values outlive this fragment's
     * view.
     */
    private val viewModel: VisitorDetailViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.visitor_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up in the fragment's root once and keeps it for later calls.
    fun findViewByIdCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // With no root view or no match, this returns null without caching, so a later call
            // searches again.
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting in label mode before the observer below is registered means that observer gets
        // true as its first value.
        viewModel.successLiveData.setValue(true)
        (findViewByIdCached(ViewIds.wa)!!.findViewById(ViewIds.P9) as TextView).text =
            if (viewModel.visitor == null || viewModel.visitor?.id == -1)
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_NEW_TITLE)
            else
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_EDITION_TITLE)
        (findViewByIdCached(ViewIds.wa)!!.findViewById(ViewIds.O2) as ImageView)
            .setImageResource(R.drawable.icon_user_inverse)

        if (viewModel.visitor == null) {
            viewModel.visitor = AdminVisitor()
            // For a new visitor the display name is then reset to an empty string, so the label
            // starts blank.
            viewModel.publishMessage()
            viewModel.messageLiveData.value = ""
        } else {
            // Keeps the name as loaded; onSaveClicked compares it with the current name to tell
            // whether the display name changed.
            viewModel.draftName = viewModel.visitor?.name
            (findViewByIdCached(ViewIds.ua) as MandatoryEditText)
                .setText(viewModel.visitor?.firstName)
            (findViewByIdCached(ViewIds.xa) as MandatoryEditText)
                .setText(viewModel.visitor?.lastName)
            viewModel.visitor?.pictureUrl?.also { url ->
                ImageLoader.load(findViewByIdCached(ViewIds.fa) as ImageView, url)
            }
            viewModel.messageLiveData.setValue(viewModel.visitor?.name)
        }
        (findViewByIdCached(ViewIds.va)!!.findViewById(ViewIds.S5) as LinearLayout).setOnClickListener {
            onBackClicked(it)
        }
        // true shows the name label and hides its edit field, and false does the reverse. A long
        // click on the label sets false, and typing in either name field sets true again.
        viewModel.successLiveData.observe(viewLifecycleOwner, Observer { limited ->
            onSeeLimitedChanged(limited)
        })
        (findViewByIdCached(ViewIds.ua) as MandatoryEditText).addTextChangedListener(
            NameTextWatcher(
                viewModel,
                findViewByIdCached(ViewIds.ua) as MandatoryEditText,
                findViewByIdCached(ViewIds.xa) as MandatoryEditText
            )
        )
        (findViewByIdCached(ViewIds.xa) as MandatoryEditText).addTextChangedListener(
            NameTextWatcher(
                viewModel,
                findViewByIdCached(ViewIds.ua) as MandatoryEditText,
                findViewByIdCached(ViewIds.xa) as MandatoryEditText
            )
        )
        (findViewByIdCached(ViewIds.ra) as TextView).setOnLongClickListener {
            onNameLongClicked(it)
        }
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer { name ->
            showNameTitle(name)
        })

        (findViewByIdCached(ViewIds.va)!!.findViewById(ViewIds.k5) as LinearLayout).setOnClickListener {
            onSaveClicked(it)
        }
        (findViewByIdCached(ViewIds.ga) as RelativeLayout).setOnClickListener {
            showPhotoPicker(it)
        }
        (findViewByIdCached(ViewIds.pa) as LinearLayout).setOnClickListener {
            onAddPhoneClicked(it)
        }

        refreshPhones()
    }

    private fun onSeeLimitedChanged(limited: Boolean) {
        (findViewByIdCached(ViewIds.ra) as TextView).visibility =
            if (limited) View.VISIBLE else View.GONE
        (findViewByIdCached(ViewIds.sa) as EditText).visibility =
            if (limited) View.GONE else View.VISIBLE
    }

    /**
     * Switches to edit mode with the edit field filled with the current display name, or empty if
     * there is none. Returning true consumes the long click.
     */
    private fun onNameLongClicked(it: View): Boolean {
        viewModel.successLiveData.value = false
        (findViewByIdCached(ViewIds.sa) as EditText)
            .setText(viewModel.messageLiveData.value ?: "")
        return true
    }

    private fun showNameTitle(name: String?) {
        (findViewByIdCached(ViewIds.ra) as TextView).text = name
    }

    private fun showPhotoPicker(it: View) {
        val container = PhotoDialogFragment()
        // Each handler dismisses the dialog after doing its action.
        container.setClickListener(4) {
            onPickerCancelled(container, it)
        }
        container.setClickListener(1) {
            onCameraPicked(container, it)
        }
        container.setClickListener(2) {
            onGalleryPicked(container, it)
        }
        container.setClickListener(3) {
            onDefaultIconPicked(container, it)
        }
        container.show(parentFragmentManager, null)
    }

    private fun onCameraPicked(container: PhotoDialogFragment, _ignored: View) {
        // If no capture intent is available, the camera is not started, but the dialog is still
        // dismissed.
        viewModel.createCaptureIntent(requireContext())?.also {
            startActivityForResult(it, REQUEST_TAKE_PHOTO)
        }
        container.dismiss()
    }

    private fun onGalleryPicked(container: PhotoDialogFragment, _ignored: View) {
        // Accepts any image MIME type. The result comes back to onActivityResult under
        // REQUEST_CHOOSE_PHOTO.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
        startActivityForResult(intent, REQUEST_CHOOSE_PHOTO)
        container.dismiss()
    }

    private fun onDefaultIconPicked(container: PhotoDialogFragment, _ignored: View) {
        viewModel.resetVisitor()
        (findViewByIdCached(ViewIds.fa) as ImageView).setImageResource(R.drawable.default_user_icon)
        container.dismiss()
    }

    private fun onPickerCancelled(container: PhotoDialogFragment, _ignored: View) {
        container.dismiss()
    }

    private fun onAddPhoneClicked(it: View) {
        val dialog = AddPhoneDialog()
        // The target fragment routes the dialog's result to onActivityResult as REQUEST_NEW_PHONE.
        dialog.setTargetFragment(this, REQUEST_NEW_PHONE)
        dialog.show(parentFragmentManager, "AddPhoneDialog")
    }

    private fun onSaveClicked(it: View) {
        // The inputs go into the view model first, so the name comparison and the uniqueness check
        // use what is on screen.
        saveInputs()
        val isDraft = arguments?.containsKey("CREATION_TAG") ?: false
        val isEdition = arguments?.containsKey("INFO_EDITION_TAG") ?: false
        val isExisting = viewModel.draftName == viewModel.visitor?.name
        // The uniqueness check runs only when the option is enabled and either CREATION_TAG is
        // present, or INFO_EDITION_TAG is present and the name differs from draftName. For
        // example, an edition with the name unchanged skips straight to the next screen, and so do
        // arguments that have neither tag.
        if (!viewModel.isOptionXEnabled || (!isDraft && (!isEdition || isExisting))) {
            showNextScreen()
            return
        }
        viewModel.checkNameExists(viewModel.visitor?.name ?: "")
            .observe(viewLifecycleOwner, Observer {
                // A result with no data yet is ignored. true shows a toast and stays here, and
                // false moves on.
                val exists = it.data ?: return@Observer
                if (exists) {
                    Toast.makeText(context,
                        getString(R.string.TRANSLATION_NEWAPP_ADMIN_TOAST_DISPLAYNAME_ALREADY_EXISTS), Toast.LENGTH_SHORT).show()
                } else {
                    showNextScreen()
                }
            })
    }

    private fun showNextScreen() {
        // Without valid names, nothing is added and a toast asks for both first and last name.
        if (viewModel.hasValidNames()) {
            activity?.supportFragmentManager?.let { fragmentManager ->
                val transaction = fragmentManager.beginTransaction()
                val service = requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard before the new fragment covers this one.
                service.hideSoftInputFromWindow(view?.windowToken, 0)
                val nextFragment = if (arguments?.containsKey("INFO_EDITION_TAG") ?: false)
                    VisitorSummaryFragment()
                else
                    VisitorSettingsFragment()
                // The same arguments are passed on, so the next screen sees the same tags. The
                // next fragment is added on top of this one and put on the back stack, so Back
                // returns here with this view intact.
                nextFragment.arguments = arguments
                transaction.add(R.id.full_screen, nextFragment)
                    .addToBackStack(null).commit()
            }
        } else {
            Toast.makeText(context,
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_STAFF_INFO_TOAST_COMPLETE_NAME_AND_LAST_NAME), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onBackClicked(it: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Only afterTextChanged acts. It writes the full name from both fields and sets the display
     * name back to label mode, which drops any text typed into the display-name edit field.
     */
    class NameTextWatcher(
        private val viewModel: VisitorDetailViewModel,
        private val firstNameField: MandatoryEditText,
        private val secondNameField: MandatoryEditText
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            viewModel.setFullName(
                firstNameField.text.toString(),
                secondNameField.text.toString()
            )
            viewModel.successLiveData.value = true
        }
    }

    /**
     * Rebuilds every row from the view model: the main phone first, marked as main, and then
     * phoneNumbers in order. With no visitor, the list stays empty. Call this after every phone
     * change, because each row's listeners are bound to one PhoneNumber object.
     */
    private fun refreshPhones() {
        (findViewByIdCached(ViewIds.za) as LinearLayout).removeAllViews()
        viewModel.visitor?.mainPhone?.also { phone ->
            (findViewByIdCached(ViewIds.za) as LinearLayout)
                .addView(createPhoneView(phone, true))
        }
        viewModel.visitor?.phoneNumbers?.forEach {
            (findViewByIdCached(ViewIds.za) as LinearLayout)
                .addView(createPhoneView(it, false))
        }
    }

    private fun saveInputs() {
        var firstName = (findViewByIdCached(ViewIds.ua) as MandatoryEditText).text.toString()
        var secondName = (findViewByIdCached(ViewIds.xa) as MandatoryEditText).text.toString()
        viewModel.setFullName(firstName, secondName)
        // The display name comes from the label's value, or an empty string, unless edit mode is
        // active. Only an explicit false selects edit mode, and then the edit field's text is
        // used. For example, after a long click and typing "X", the display name becomes "X".
        viewModel.setDisplayName(
            if (viewModel.successLiveData.value != false)
                viewModel.messageLiveData.value.orEmpty()
            else
                (findViewByIdCached(ViewIds.sa) as EditText).text.toString())
    }

    @SuppressLint("SetTextI18n")
    private fun createPhoneView(phone: PhoneNumber, isMainPhone: Boolean): View {
        val contentView = PhoneCardBinder.createContactPhoneView(layoutInflater,
            phone, (findViewByIdCached(ViewIds.za) as LinearLayout))

        // Each row observes the right separately, and the block runs for every emitted value. Only
        // an explicit false can mask a row; a null value is treated like having the right.
        viewModel.hasRight(REQUEST_MY_NUMBERS).observe(viewLifecycleOwner) { seeLimited ->
            // Limited numbers are masked and not editable without the right.
            if ((seeLimited ==false) && phone.visibility == 22069){
                (contentView.findViewById(ViewIds.phoneActionIcon) as ImageView).visibility = View.GONE
                (contentView.findViewById(ViewIds.mainPhoneIcon) as ImageView).visibility = View.GONE
                (contentView.findViewById<View>(ViewIds.phoneNumberRow).findViewById(ViewIds.rowText) as TextView).text = "0000000000"
                (contentView.findViewById<View>(ViewIds.phoneNumberRow).findViewById(ViewIds.rowText) as TextView).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                (contentView.findViewById<View>(ViewIds.labelRow).findViewById(ViewIds.rowText) as TextView).text = "0000000000"
                (contentView.findViewById<View>(ViewIds.labelRow).findViewById(ViewIds.rowText) as TextView).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            else {
                // The main phone gets a gold star with no click action. Every other row gets a
                // grey star and its label, and tapping the star makes that phone the main one.
                if (isMainPhone) {
                    (contentView.findViewById(ViewIds.mainPhoneIcon) as ImageView).setImageResource(R.drawable.ic_star_gold_24dp)
                } else {
                    (contentView.findViewById(ViewIds.mainPhoneIcon) as ImageView).setImageResource(R.drawable.ic_star_grey_24dp)
                    contentView.findViewById<View>(ViewIds.mainPhoneIconWord).visibility = View.VISIBLE
                    (contentView.findViewById(ViewIds.mainPhoneIcon) as ImageView).setOnClickListener {
                        onMainPhoneClicked(
                            this,
                            phone,
                            it
                        )
                    }
                }
                (contentView.findViewById(ViewIds.phoneActionIcon) as ImageView).setImageResource(R.drawable.icon_delete)
                (contentView.findViewById<ImageView>(ViewIds.phoneActionIcon).parent as View).visibility = View.VISIBLE
                (contentView.findViewById(ViewIds.phoneActionIcon) as ImageView).setOnClickListener {
                    onDeletePhoneClicked(
                        this,
                        phone,
                        it
                    )
                }
                // Tapping the row itself opens the edit dialog for that phone.
                contentView.setOnClickListener {
                    onEditPhoneClicked(
                        phone,
                        this,
                        it
                    )
                }
            }
        }
        return contentView
    }

    private fun onMainPhoneClicked(visitorInfoFragment: VisitorInfoFragment, it: PhoneNumber, v: View) {
        // The list is rebuilt so the star and click handlers move to the new main phone.
        viewModel.changeMainPhone(it)
        refreshPhones()
    }

    private fun onDeletePhoneClicked(visitorInfoFragment: VisitorInfoFragment, it: PhoneNumber, v: View) {
        // The list is rebuilt afterwards so the removed row disappears along with its listeners.
        viewModel.removePhone(it)
        refreshPhones()
    }

    private fun onEditPhoneClicked(phone: PhoneNumber, fragment: VisitorInfoFragment, it: View) {
        val dialog = AddPhoneDialog()
        val args = Bundle()
        // The phone being edited is handed to the dialog under "PHONE_DATA". The result returns as
        // REQUEST_EDIT_PHONE.
        args.putSerializable("PHONE_DATA", phone)
        dialog.arguments = args
        dialog.setTargetFragment(this, REQUEST_EDIT_PHONE)
        dialog.show(parentFragmentManager, "AddPhoneDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The phone branches do not check resultCode; a missing extra alone ends handling. The
        // photo branches act only on RESULT_OK, except the crop branch, which passes its outcome
        // on as a boolean.
        when {
            requestCode == REQUEST_NEW_PHONE -> {
                val newPhone = data?.getParcelableExtra<PhoneNumber>("PHONE_DATA")
                    ?: return
                viewModel.addPhone(newPhone)
                refreshPhones()
            }
            requestCode == REQUEST_EDIT_PHONE -> {
                // The previous phone is needed to find the entry to replace. If the new phone is
                // missing or equal to the old one, nothing changes and the list is not rebuilt.
                val oldPhone = data?.getParcelableExtra<PhoneNumber>("PREVIOUS_PHONE_DATA")
                    ?: return
                val newPhone = data?.getParcelableExtra<PhoneNumber>("PHONE_DATA")
                if (newPhone == null || newPhone == oldPhone) return
                viewModel.replacePhone(oldPhone, newPhone)
                refreshPhones()
            }
            requestCode == REQUEST_TAKE_PHOTO &&
                    resultCode == Activity.RESULT_OK -> {
                viewModel.startCrop(this)
            }
            requestCode == REQUEST_CROP -> {
                viewModel.postCroppedFile(resultCode == Activity.RESULT_OK)
                // The cropped file is delivered through LiveData, and onPhotoFileReady ignores a
                // null file.
                viewModel.getCroppedFile().observe(this, ::onPhotoFileReady)
            }
            requestCode == REQUEST_CHOOSE_PHOTO &&
                    resultCode == Activity.RESULT_OK -> {
                val currentContext = context ?: return
                val datafile = data ?: return
                val uri = datafile.data ?: return
                // The content URI is turned into a file through MediaUtil. Any null along the way
                // ends handling without a message. Otherwise the file is handed to the same crop
                // step used after the camera.
                val file = MediaUtil.getPathFromURI(currentContext, uri) ?: return
                viewModel.setInputFile(file)
                viewModel.startCrop(this)
            }
        }
    }

    private fun onPhotoFileReady(file: File?) {
        if (file != null){
            // Once the file exists, its picture info is loaded, and onUserIconLoaded applies it.
            viewModel.loadPictureInfo(file).observe(this, ::onUserIconLoaded)
        }
    }

    private fun onUserIconLoaded(resource: Resource<*>) {
        // Only a successful load changes anything. The picture's id and URI are stored in the view
        // model so that a later save carries the new photo.
        if (resource.status == ResourceStatus.SUCCESS) {
            (resource.data as Picture?)?.also { model ->
                ImageLoader.load(findViewByIdCached(ViewIds.fa) as ImageView
                    , model.uri)
                viewModel.setTagType(model.id)
                viewModel.setPictureUri(model.uri)
            }
        }
    }

    /**
     * The photo and phone codes are distinct, so the branches in onActivityResult cannot match
     * each other's results. REQUEST_MY_NUMBERS is not a result code; it is passed to hasRight.
     */
    companion object {
        const val REQUEST_TAKE_PHOTO = 10
        const val REQUEST_CHOOSE_PHOTO = 1
        const val REQUEST_CROP = 69
        const val REQUEST_MY_NUMBERS = 1071
        const val REQUEST_NEW_PHONE = 5115
        const val REQUEST_EDIT_PHONE = 5116
    }
}
