/*
 * Returns the right repository's live Boolean for a single right id, without changing it.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.repository2.RightRepository

class HasRightUseCase(private val rightRepository: RightRepository) {

    fun hasRight(rightId: Int): LiveData<Boolean> {
        return rightRepository.getRightLive(rightId)
    }

}
