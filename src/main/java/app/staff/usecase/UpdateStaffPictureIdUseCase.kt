/*
 * Forwards the staff id and the id of an already uploaded picture to setStaffPicture and returns
 * its Void-typed LiveData unchanged.
 */
package app.staff.usecase

import androidx.lifecycle.LiveData
import app.repository2.AdminStaffRepository
import core.result.Resource

/** Links an uploaded picture to a staff member (PUT Smart/Admin/Staff/{id}/Picture). */
class UpdateStaffPictureIdUseCase(private val repository: AdminStaffRepository) {
    fun execute(userSessionId: Int, pictureId: Int): LiveData<Resource<Void>> = repository.setStaffPicture(userSessionId, pictureId)
}
