package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Smartwatch
import core.result.Resource

/**
 * Looks up by a string UID, with the result wrapped in a Resource.
 */
interface UserRepository {
        /**
         * Finds a user by its unique identifier (UID).
         */
        fun getUserByUid(uid: String): LiveData<Resource<Smartwatch>>
    }
