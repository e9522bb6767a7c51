/*
 * Holds the state of the profile-picture screen and turns its actions into use-case and repository
 * requests, each returned as LiveData of Resource. The screen fills currentStaff from
 * loadAdminStaff, and the methods here then edit it by copying. The picture methods upload the
 * cropped file through loadPictureInfo and chain the resulting picture id into a follow-up update
 * with Transformations.switchMap. isAdminUser and updateStaff both read isFirstRun, and
 * loginAttempts is the session id given to the load, picture-id and password requests.
 */
package app.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.StaffViewModel
import app.model2.AdminStaff
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.staff.usecase.GetAdminStaffUseCase
import app.staff.usecase.UpdateStaffBaseInfosUseCase
import app.staff.usecase.UpdateStaffPasswordUseCase
import app.staff.usecase.UpdateStaffPictureIdUseCase
import app.ui.PhotoViewModel
import core.result.Resource
import core.result.ResourceStatus
import org.koin.core.component.KoinComponent

class EditProfilePictureViewModel(
	private val getAdminStaffUseCase: GetAdminStaffUseCase,
	private val preferencesRepository: PreferenceStore,
	enumRepository: LocalStorageRepository,
	pictureRepository: PictureRepository,
	private val updateStaffBaseInfosUseCase: UpdateStaffBaseInfosUseCase,
	private val updateStaffPasswordUseCase: UpdateStaffPasswordUseCase,
	private val updateStaffPictureIdUseCase: UpdateStaffPictureIdUseCase,
	private val nameExistsUseCase: GetPersonByNameUseCase,
	private val deleteOwnPicture: StaffViewModel
) : PhotoViewModel(
	pictureRepository,
	enumRepository,
	nameExistsUseCase
), KoinComponent {
	/**
	 * Null until the screen stores a successful load. The copy-based setters do nothing while it
	 * is null.
	 */
	var currentStaff: AdminStaff? = null
	private var newPassword: String? = null
	/**
	 * Set true by the screen's reset option and false by camera or gallery. It sends an admin's
	 * Save to deletePicture.
	 */
	var adminMode: Boolean = false
	val isAdminUser: Boolean
		get() = preferencesRepository.isFirstRun
	val authToken: String
		get() = preferencesRepository.sessionId

	fun setPassword(password: String) {
		currentStaff = currentStaff?.copy(password = password)
	}

	fun setNewPassword(password: String) {
		newPassword = password
	}

	private fun applyPictureId(pictureId: Int) {
		currentStaff = currentStaff?.copy(pictureId = pictureId)
	}

	fun resetStaffPicture() {
		// All other staff fields are kept. clearFiles runs even when currentStaff is null.
		currentStaff = currentStaff?.copy(pictureId = -1, pictureUrl = "")
		clearFiles()
	}

	fun loadAdminStaff(): LiveData<Resource<AdminStaff>> {
		return getAdminStaffUseCase.execute(
			preferencesRepository.loginAttempts
		)
	}

	fun deletePicture(): LiveData<Resource<Void>> {
		// Returns whatever deleteOwnPicture.getStaff yields; no staff or picture id is passed from
		// here.
		return deleteOwnPicture.getStaff()
	}

	fun updatePictureId(pictureId: Int): LiveData<Resource<Void>> {
		return updateStaffPictureIdUseCase.execute(
			userSessionId = preferencesRepository.loginAttempts,
			pictureId = pictureId
		)
	}

	fun updateStaff(adminStaff: AdminStaff): LiveData<out Resource<*>> {
		// Uses the same flag as isAdminUser: a password change in that case, a base-info update
		// otherwise.
		return if (preferencesRepository.isFirstRun) {
			updateStaffPasswordUseCase.execute(
				userSessionId = preferencesRepository.loginAttempts,
				// The screen keeps the old password in newPassword and the new one in the staff's
				// password (which persistStaffId stores), so they go out in that order.
				currentPassword = newPassword ?: "",
				newPassword = adminStaff.password
			)
		} else {
			updateStaffBaseInfosUseCase.execute(adminStaff)
		}
	}

	fun persistStaffId() {
		// Writes the staff's password field into sessionId, which authToken reads back. Does
		// nothing when currentStaff is null.
		currentStaff?.let { preferencesRepository.sessionId = it.password }
	}

	fun uploadAndSetPicture(): LiveData<Resource<Void>> {
		val outputFile = getOutputFile()
		// Without an output file, a single ERROR with code -1 is emitted and nothing is uploaded.
		if (outputFile == null) {
			val result = MutableLiveData<Resource<Void>>()
			result.value = Resource(
				status = ResourceStatus.ERROR,
				data = null,
				code = -1,
				message = null
			)
			return result

		} else {
			// switchMap reruns for each upload emission. For example, LOADING maps to a LOADING
			// resource with code -1; SUCCESS then swaps the source to updatePictureId's LiveData,
			// so the screen ends on that request's status.
			return Transformations.switchMap(loadPictureInfo(outputFile)) { uploadResource ->
				when (uploadResource.status) {
					ResourceStatus.SUCCESS -> {
						// SUCCESS without data returns null, so the result emits nothing further
						// for that emission.
						val picture = uploadResource.data ?: return@switchMap null
						// The id is applied to currentStaff before the server call, so the local
						// copy changes even if updatePictureId fails.
						applyPictureId(picture.id)
						updatePictureId(picture.id)
					}
					else -> {
						val result = MutableLiveData<Resource<Void>>()
						result.value = Resource(
							status = uploadResource.status,
							data = null,
							code = -1,
							message = null
						)
						return@switchMap result
					}
				}
			}
		}
	}

	private fun staffMissingError(): LiveData<Resource<AdminStaff>> {
		val result = MutableLiveData<Resource<AdminStaff>>()
		result.value = Resource(
			status = ResourceStatus.ERROR,
			data = null,
			code = -1,
			message = null
		)
		return result
	}

	/**
	 * Unlike uploadAndSetPicture, the new picture id reaches the server inside the whole staff
	 * record through the base-info update.
	 */
	fun uploadStaffPicture(): LiveData<Resource<AdminStaff>> {
		val outputFile = getOutputFile()
		if (outputFile == null) {
			// No cropped file means only the base info is sent. A single ERROR is returned if
			// loadAdminStaff has not yet delivered a staff.
			val staff = currentStaff ?: return staffMissingError()
			return updateStaffBaseInfosUseCase.execute(staff)
		} else {
			return Transformations.switchMap(loadPictureInfo(outputFile)) { uploadResource ->
				when (uploadResource.status) {
					ResourceStatus.SUCCESS -> {
						val picture = uploadResource.data ?: return@switchMap null
						applyPictureId(picture.id)
						// applyPictureId has just run, so the staff sent carries the new id.
						// staffMissingError covers a null currentStaff.
						updateStaffBaseInfosUseCase.execute(currentStaff ?: return@switchMap staffMissingError())
					}
					else -> {
						// Non-SUCCESS upload statuses are forwarded with no data and code -1, so
						// an upload ERROR shows as a failure on the screen.
						val result = MutableLiveData<Resource<AdminStaff>>()
						result.value = Resource(
							status = uploadResource.status,
							data = null,
							code = -1,
							message = null
						)
						return@switchMap result
					}
				}
			}
		}
	}
}
