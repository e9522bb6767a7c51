package app.repository2

import androidx.lifecycle.LiveData
import app.model2.LanguageSetting
import core.result.Resource

/**
 * localValues is empty until loaded; getLocalValue always returns a non-null string.
 */
interface LocalStorageRepository {

        suspend fun syncLocalStorage()

        val localValues: List<LanguageSetting>

        val localValuesLive: LiveData<Resource<MutableList<LanguageSetting>>>

        fun clearLocalStorage()

        fun getLocalValue(id: Int): String
    }
