/*
 * Returns the right repository's live Boolean from its any-rights check over the given list of
 * right ids.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.repository2.RightRepository

class HasRightsUseCase(private val rightRepository: RightRepository) {

    fun hasRights(rightIds: List<Int>): LiveData<Boolean> {
        return rightRepository.hasAnyRights(rightIds)
    }

}
