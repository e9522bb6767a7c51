/*
 * Returns the repository's photo lookup for the given resident id, typed as resident tags inside a
 * Resource in LiveData.
 */
package resident.access

import androidx.lifecycle.LiveData
import app.model2.ResidentTags
import app.repository2.AdminResidentRepository
import core.result.Resource

class ResidentStatusUseCase(private val residentRepository: AdminResidentRepository) {
    fun fetchResidentStatus(id: Int): LiveData<Resource<ResidentTags>> = residentRepository.getResidentPhoto(id)
}
