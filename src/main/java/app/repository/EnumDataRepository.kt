/*
 * Keeps language-setting enum values in an in-memory LiveData cache, backed by a DAO and a
 * Retrofit service. syncLocalStorage fetches the values and writes them to both the cache and the
 * database. localValuesLive reads the database through NetworkBoundResource, fetching from the
 * network only when the stored list is null or empty, and it refreshes the cache on every load or
 * save. getLocalValue and localValues read only the cache, so they give empty results until one of
 * those paths has filled it.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.api.EnumService
import app.contact.db.EnumRepository
import app.logging.NetworkBoundResource
import app.model.LanguageSettings
import app.model2.LanguageSetting
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.LocalStorageRepository
import app.repository2.PreferenceStore
import core.result.Resource

class EnumDataRepository(
    private val context: Context,
    networkInstance: ApiClient,
    private val preferencesRepository: PreferenceStore,
    val enumDao: EnumRepository
) : LocalStorageRepository {
    /**
     * Shared by all read and write paths. It is written with postValue, so a read made right after
     * a post may still see the old list.
     */
    private val enumsData = MutableLiveData<List<LanguageSettings>>()
    private val enumApi: EnumService = networkInstance.retrofit.create(EnumService::class.java)

    override fun clearLocalStorage() {
        enumDao.deleteAll()
    }

    /**
     * If the fetch throws, the exception propagates and neither the cache nor the database is
     * changed.
     */
    override suspend fun syncLocalStorage() {
        val enumValues = enumApi.fetchEnums("en")
        enumsData.postValue(enumValues)
        enumDao.replaceAll(enumValues)
    }

    /**
     * The result is "" when the cache is unset, the id is absent, or the chosen field is null. For
     * example, with id 3 cached, an admin gets that entry's siteLanguage and any other user gets
     * its phoneLanguage.
     */
    override fun getLocalValue(id: Int): String {
        val isAdmin = preferencesRepository.isAdmin()
        val enumValues = enumsData.value ?: return ""
        val item = enumValues.firstOrNull { it.id == id } ?: return ""
        return if (isAdmin) {
            item.siteLanguage ?: ""
        } else {
            item.phoneLanguage ?: ""
        }
    }

    /**
     * Each read builds a new NetworkBoundResource, so every caller starts its own database load
     * and possible fetch.
     */
    override val localValuesLive: LiveData<Resource<MutableList<LanguageSetting>>>
        get() = object : NetworkBoundResource<MutableList<LanguageSetting>, MutableList<LanguageSettings>>() {

            override fun saveCallResult(item: MutableList<LanguageSettings>) {
                enumDao.replaceAll(item)
                enumsData.postValue(item)
            }

            override fun shouldFetch(data: MutableList<LanguageSetting>?): Boolean {
                // A non-empty stored list is never refreshed from the network on this path.
                return data == null || data.isEmpty()
            }

            override fun createCall(): LiveData<ApiResponse<MutableList<LanguageSettings>>> {
                return enumApi.getEnums("en")
            }

            override fun loadFromDb(): LiveData<MutableList<LanguageSetting>> {
                val fromDb = enumDao.getAll()
                return Transformations.map(fromDb) { enumEntities ->
                    enumsData.postValue(enumEntities)
                    enumEntities.mapNotNull { e ->
                        toDomain(e)
                    }.toMutableList()
                }
            }
        }.asLiveData()

    override val localValues: List<LanguageSetting>
        get() {
            return enumsData.value?.mapNotNull { toDomain(it) } ?: emptyList()
        }

    /**
     * A null input gives null, and otherwise the four fields are copied as they are.
     */
    fun toDomain(enumData: LanguageSettings?): LanguageSetting? {
        return enumData?.let {
            LanguageSetting(
                id = it.id,
                displayName = it.displayName,
                siteLanguage = it.siteLanguage,
                phoneLanguage = it.phoneLanguage
            )
        }
    }
}
