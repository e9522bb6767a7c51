package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Tag
import core.result.Resource

/**
 * Repository interface for tag retrieval.
 */
interface RadioRepository {

    /**
     * Get a tag by its radio ID
     */
    fun getRadioById(radioId: String): LiveData<Resource<Tag>>

    /**
     * Get a tag by UID
     */
    fun getRadioByUid(uid: String): LiveData<Resource<Tag>>
}
