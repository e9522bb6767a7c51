/*
 * Fetches a single tag by uid from the radio repository and hands back the repository's LiveData
 * unchanged.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Tag
import app.repository2.RadioRepository
import core.result.Resource

class TagViewModel(
    private val tagRepository: RadioRepository
) {

    fun getTagByUid(uid: String): LiveData<Resource<Tag>> {
        return tagRepository.getRadioByUid(uid)
    }
}
