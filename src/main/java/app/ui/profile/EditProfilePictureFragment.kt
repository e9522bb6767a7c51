/*
 * Screen for changing a staff member's profile picture. It shows the name and current picture from
 * loadAdminStaff and offers camera, gallery or reset to the default icon through
 * PhotoDialogFragment, then sends the change when Save is tapped. Camera and gallery results come
 * back through onActivityResult, which hands the file to the view model for cropping. The cropped
 * file then arrives through getCroppedFile and enables Save. The view model keeps the state
 * between these steps (currentStaff, the cropped file and adminMode), which the dialog options set
 * and the Save handler reads to pick the request.
 */
package app.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.admin.viewmodel.PhotoDialogFragment
import app.callbacks.ViewIds
import app.image.ImageLoader
import app.util.MediaUtil
import ch.nornetor.smartalarmv2.R
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class EditProfilePictureFragment : Fragment() {

	/**
	 * Created on first access, which happens in onViewCreated or onActivityResult, so the lookup
	 * is deferred until the fragment is in use.
	 */
	private val viewModel by lazy {
		getViewModel<EditProfilePictureViewModel>()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.edit_profile_picture, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<TextView>(ViewIds.header_title)
			.text = getString(R.string.UPDATE_PROFILE_PICTURE_TITLE)
		requireView().findViewById<ImageView>(ViewIds.header_icon)
			.setImageResource(R.drawable.ic_action_edit_picture_inverted_full)

		// Only SUCCESS is handled, so other statuses leave the header as inflated. The stored
		// staff is the base that later copy-based edits in the view model build on, and a staff
		// without a pictureUrl shows default_user_icon.
		viewModel.loadAdminStaff().observe(viewLifecycleOwner) {
			if (it.status == ResourceStatus.SUCCESS) {
				viewModel.currentStaff = it.data
				requireView().findViewById<TextView>(ViewIds.staff_name).text =
					viewModel.currentStaff?.name ?: ""
				viewModel.currentStaff?.pictureUrl?.let { pictureUrl ->
					ImageLoader.loadUrl(
						requireView().findViewById(ViewIds.user_icon),
						pictureUrl
					)
				} ?: requireView().findViewById<ImageView>(ViewIds.user_icon)
					.setImageResource(R.drawable.default_user_icon)
			}
		}


		// A null value is skipped, so Save stays disabled until a crop produces a file. LiveData
		// only delivers once the view lifecycle is started, so the disabling below has already run
		// by then.
		viewModel.getCroppedFile().observe(viewLifecycleOwner) { croppedFile ->
			if (croppedFile != null) {
				ImageLoader.loadFile(
					requireView().findViewById(ViewIds.user_icon),
					croppedFile
				)

				requireView().findViewById<LinearLayout>(ViewIds.save_button).apply {
					isEnabled = true
					alpha = 1f
				}
			}
		}

		requireView().findViewById<LinearLayout>(ViewIds.back_button).setOnClickListener {
			activity?.supportFragmentManager?.popBackStack()
		}
		// Save starts disabled and dimmed to 0.7 alpha. Only the cropped-file observer and the
		// reset option enable it again.
		requireView().findViewById<LinearLayout>(ViewIds.save_button).apply {
			isEnabled = false
			alpha = 0.7f
		}
		requireView().findViewById<LinearLayout>(ViewIds.save_button).setOnClickListener {
			// Swaps the save icon for the spinner. Each ERROR path turns it back, and statuses
			// other than SUCCESS and ERROR leave it spinning.
			showLoading(true)
			// The request depends on the user type and on whether the picture was reset
			if (viewModel.isAdminUser) {
				if (viewModel.adminMode) {
					// On SUCCESS the fragment is popped right away, so the spinner is not hidden on
					// that path.
					viewModel.deletePicture().observe(viewLifecycleOwner) {
						if (it.status == ResourceStatus.SUCCESS) {
							// popBackStack is asynchronous, so the fragment is still attached when
							// context and getString are read for the toast right after it.
							activity?.supportFragmentManager?.popBackStack()
							Toast.makeText(
								context,
								getString(R.string.TRANSLATION_NEWAPP_ADMIN_PROFILE_DELETE_PICTURE_TOAST),
								Toast.LENGTH_SHORT
							).show()
						}
						if (it.status == ResourceStatus.ERROR) {
							showLoading(false)
							Toast.makeText(
								context,
								getString(R.string.PROFILE_PICTURE_UPDATE_FAILURE),
								Toast.LENGTH_SHORT
							).show()
						}
					}
				} else {
					viewModel.uploadAndSetPicture().observe(viewLifecycleOwner) {
						if (it.status == ResourceStatus.SUCCESS) {
							showLoading(false)
							activity?.supportFragmentManager?.popBackStack()
							Toast.makeText(
								context,
								getString(R.string.PROFILE_PICTURE_UPDATE_SUCCESS),
								Toast.LENGTH_SHORT
							).show()
						}
						if (it.status == ResourceStatus.ERROR) {
							showLoading(false)
							Toast.makeText(
								context,
								getString(R.string.PROFILE_PICTURE_UPDATE_FAILURE),
								Toast.LENGTH_SHORT
							).show()
						}
					}
				}
			} else {

				// Here the result carries an AdminStaff, but only its status is read.
				viewModel.uploadStaffPicture().observe(viewLifecycleOwner) {
					if (it.status == ResourceStatus.SUCCESS) {
						showLoading(false)
						activity?.supportFragmentManager?.popBackStack()
						Toast.makeText(
							context,
							getString(R.string.PROFILE_PICTURE_UPDATE_SUCCESS),
							Toast.LENGTH_SHORT
						).show()
					}
					if (it.status == ResourceStatus.ERROR) {
						showLoading(false)
						Toast.makeText(
							context,
							getString(R.string.PROFILE_PICTURE_UPDATE_FAILURE),
							Toast.LENGTH_SHORT
						).show()
					}
				}
			}
		}

		requireView().findViewById<RelativeLayout>(ViewIds.user_icon_container)
			.setOnClickListener {
				// These request codes must equal the ones onActivityResult compares against, or
				// the picked photo is never cropped.
				val activityResultCamera: Int = 10
				val activityResultGallery: Int = 1

				/*
				POPUP TO CHOOSE BETWEEN CAMERA OR GALLERY
				*/
				val printDialog = PhotoDialogFragment()
				// Dialog options: 1 camera, 2 gallery, 3 reset to the default picture, 4 close
				printDialog.setClickListener(4) {
					printDialog.dismiss()
				}
				printDialog.setClickListener(1) {
					// Choosing camera or gallery clears adminMode, so a later Save uploads instead
					// of deleting, even after an earlier reset.
					viewModel.adminMode = false
					val intent: Intent? = viewModel.createCaptureIntent(requireContext())
					// If createCaptureIntent returns null, no camera starts and the dialog just
					// closes.
					if (intent != null)
						startActivityForResult(intent, activityResultCamera)
					printDialog.dismiss()
				}
				printDialog.setClickListener(2) {
					viewModel.adminMode = false

					val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
						type = "image/*"
					}
					startActivityForResult(
						Intent.createChooser(
							photoPickerIntent,
							"Choose Picture"
						),
						activityResultGallery
					)
					printDialog.dismiss()
				}

				printDialog.setClickListener(3) {
					// Reset clears the picture in currentStaff and the held files, then enables
					// Save at once because no crop result will follow.
					viewModel.resetStaffPicture()
					viewModel.adminMode = true
					requireView().findViewById<LinearLayout>(ViewIds.save_button).apply {
						isEnabled = true
						alpha = 1f
					}
					requireView().findViewById<ImageView>(ViewIds.user_icon)
						.setImageResource(R.drawable.default_user_icon)
					printDialog.dismiss()
				}
				// A new dialog and new listeners are built on every tap of the picture.
				printDialog.show(parentFragmentManager, null)

			}

	}

	/**
	 * Toggles the save icon and its progress bar in opposite directions, so exactly one of them is
	 * visible.
	 */
	private fun showLoading(loading: Boolean) {
		if (loading) {
			requireView().findViewById<ImageView>(ViewIds.save_button_icon).visibility = View.GONE
			requireView().findViewById<ProgressBar>(ViewIds.save_button_progress).visibility = View.VISIBLE
		} else {
			requireView().findViewById<ImageView>(ViewIds.save_button_icon).visibility = View.VISIBLE
			requireView().findViewById<ProgressBar>(ViewIds.save_button_progress).visibility = View.GONE
		}

	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		val activityResultCamera: Int = 10
		val activityResultGallery: Int = 1
		val activityPostCrop: Int = 69

		// Camera results do not read the data intent and go straight to startCrop. A cancelled
		// capture matches none of the checks and does nothing.
		if (requestCode == activityResultCamera && resultCode == Activity.RESULT_OK) {
			viewModel.startCrop(this)
			return
		}
		// Every result with request code 69 reaches postCroppedFile, including a cancelled one,
		// which is passed as false.
		if (requestCode == activityPostCrop) {
			viewModel.postCroppedFile(resultCode == Activity.RESULT_OK)
			return
		}
		if (requestCode == activityResultGallery && resultCode == Activity.RESULT_OK) {
			// Each missing piece (detached fragment, no data, no URI, no file from MediaUtil) ends
			// handling silently. Otherwise the file is stored as input before startCrop runs.
			val context = context ?: return

			val intent = data ?: return
			val uri = intent.data ?: return
			val f = MediaUtil.getFileFromUri(context, uri) ?: return
			viewModel.setInputFile(f)
			viewModel.startCrop(this)
			return
		}
	}

}
