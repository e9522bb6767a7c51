/*
 * Passes two lists of right ids to the repository's combined check and returns its LiveData result
 * unchanged.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.repository2.RightRepository

class AreRightsGrantedUseCase(private val  rightRepository: RightRepository) {

    fun areRightsGranted(firstRightIds: List<Int>, secondRightIds: List<Int>): LiveData<Boolean> {
        return rightRepository.hasRightsCombined(firstRightIds, secondRightIds)
    }


}
