/*
 * Looks up one smartwatch by uid through the user repository and returns the repository's LiveData
 * without any mapping.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Smartwatch
import app.repository2.UserRepository
import core.result.Resource

class SmartwatchViewModel(
    private val smartwatchRepository: UserRepository
) {

    fun getSmartwatch(uid: String): LiveData<Resource<Smartwatch>> {
        return smartwatchRepository.getUserByUid(uid)
    }
}
