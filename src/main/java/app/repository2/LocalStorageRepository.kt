package app.repository2

import androidx.lifecycle.LiveData
import app.model2.LanguageSetting
import core.result.Resource

/**
 * getValues may return null; getLocalValue always returns a non-null string.
 */
interface LocalStorageRepository {

        suspend fun syncLocalStorage()

        fun getValues(): List<LanguageSetting>?

        fun getStoredValues(): LiveData<Resource<List<LanguageSetting>>>

        fun clearLocalStorage()

        fun getLocalValue(id: Int): String
    }
