/*
 * Fetches a single tag by radio id from the radio repository, returning the repository's LiveData
 * unchanged.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Tag
import app.repository2.RadioRepository
import core.result.Resource

class RadioTagViewModel(
    private val tagRepository: RadioRepository
) {

    fun getTagByRadioId(radioId: String): LiveData<Resource<Tag>> {
        return tagRepository.getRadioById(radioId)
    }
}
