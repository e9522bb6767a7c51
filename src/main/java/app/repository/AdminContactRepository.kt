/*
 * Exposes contact reads and writes as LiveData of Resource-wrapped AdminContact values, backed by
 * one ContactService built at construction. Each method returns the asLiveData() view of a fresh
 * anonymous NetworkBoundLiveData. In it, createCall picks the service call and processResult maps
 * the AdminContactData response back through the mapper. getContactDetail and createContact choose
 * their endpoint from a PreferenceStore flag that is read inside createCall.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.ContactService
import app.logging.NetworkBoundLiveData
import app.mapper.AdminContactMapper
import app.model.AdminContactData
import app.model2.AdminContact
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.PreferenceStore
import core.result.Resource

class AdminContactRepository(
        networkInstance: ApiClient,
        private val preferencesRepository: PreferenceStore,
        private val adminContactMapper: AdminContactMapper
) : app.repository2.AdminContactRepository {
    /**
     * Created once per repository from the client's Retrofit instance and shared by every method;
     * networkInstance itself is not kept as a field.
     */
    private val contactApi = networkInstance.retrofit.create(ContactService::class.java)

    override fun getContactById(contactId: Int): LiveData<Resource<AdminContact>> {
        return object : NetworkBoundLiveData<AdminContact, AdminContactData>() {
            override fun createCall(): LiveData<ApiResponse<AdminContactData>> {
                // The lookup by id goes through archiveContact, which receives contactId
                // unchanged.
                return contactApi.archiveContact(contactId)
            }

            override fun processResult(item: AdminContactData?): AdminContact? {
                // A null body yields null data instead of reaching the mapper; the same guard
                // repeats in every single-item processResult below.
                return item?.let { adminContactMapper.toAdminContact(it) }
            }
        }.asLiveData()
    }

    override fun getContactDetail(identifier: Int): LiveData<Resource<AdminContact>> {
        return object : NetworkBoundLiveData<AdminContact, AdminContactData>() {
            override fun createCall(): LiveData<ApiResponse<AdminContactData>> {
                // The flag is read when createCall runs, not when getContactDetail returns: true
                // sends identifier to getAdminContact, false sends it to getContact.
                return if (preferencesRepository.isRemembered) {
                    contactApi.getAdminContact(identifier)
                } else {
                    contactApi.getContact(identifier)
                }
            }

            override fun processResult(item: AdminContactData?): AdminContact? {
                return item?.let { adminContactMapper.toAdminContact(it) }
            }
        }.asLiveData()
    }

    override fun getContactsList(): LiveData<Resource<List<AdminContact>>> {
        return object : NetworkBoundLiveData<List<AdminContact>, List<AdminContactData>>() {
            override fun createCall(): LiveData<ApiResponse<List<AdminContactData>>> {
                return contactApi.getContacts()
            }

            override fun processResult(item: List<AdminContactData>?): List<AdminContact>? {
                // map keeps order and size, so an empty list gives an empty list and a null body
                // gives null.
                return item?.map { adminContactMapper.toAdminContact(it) }
            }
        }.asLiveData()
    }

    override fun createContact(adminContact: AdminContact): LiveData<Resource<AdminContact>> {
        return object : NetworkBoundLiveData<AdminContact, AdminContactData>() {
            override fun createCall(): LiveData<ApiResponse<AdminContactData>> {
                // The mapped data supplies both the path id and the body below, so the id sent is
                // whatever toAdminContactData puts in id.
                val adminContactData = adminContactMapper.toAdminContactData(adminContact)
                // The branch reads isConnected, not isRemembered as in getContactDetail: when
                // connected the id taken from the mapped data goes in the path of updateContact,
                // otherwise in the path of updateAdminContact.
                return if (preferencesRepository.isConnected) {
                    contactApi.updateContact(adminContactData.id, adminContactData)
                } else {
                    contactApi.updateAdminContact(adminContactData.id, adminContactData)
                }
            }

            override fun processResult(item: AdminContactData?): AdminContact? {
                return item?.let { adminContactMapper.toAdminContact(it) }
            }
        }.asLiveData()
    }

    override fun updateContact(adminContact: AdminContact): LiveData<Resource<AdminContact>> {
        return object : NetworkBoundLiveData<AdminContact, AdminContactData>() {
            override fun createCall(): LiveData<ApiResponse<AdminContactData>> {
                // No id is passed here; the whole mapped contact goes to createContact as the
                // body.
                return contactApi.createContact(adminContactMapper.toAdminContactData(adminContact))
            }

            override fun processResult(item: AdminContactData?): AdminContact? {
                return item?.let { adminContactMapper.toAdminContact(it) }
            }
        }.asLiveData()
    }
}
