/*
 * Fetches staff lists and name checks from PersonService. Each request is wrapped in a
 * NetworkBoundLiveData whose createCall picks the endpoint and whose processResponse maps
 * PersonData to Person through StaffDataMapper. The PreferenceStore is read only to choose which
 * name-check endpoint to call.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.PersonService
import app.logging.NetworkBoundLiveData
import app.mapper.StaffDataMapper
import app.model.PersonData
import app.model2.Person
import app.network.ApiClient
import app.repository2.PreferenceStore
import app.repository2.StaffListRepository
import core.result.Resource

class PersonRepository(
        networkInstance: ApiClient,
        val personMapper: StaffDataMapper,
        val preferencesRepository: PreferenceStore
) : StaffListRepository {

    private val service: PersonService = networkInstance.retrofit.create(PersonService::class.java)

    override fun checkStaffName(name: String): LiveData<Resource<Boolean>> =
            object : NetworkBoundLiveData<Boolean, Boolean>() {

                // The Boolean answer is passed through unmapped; a null body stays null.
                override fun processResponse(item: Boolean?): Boolean? = item

                // isLoggedOut is read when the call is built: true uses checkPersonNameExists,
                // false uses checkPersonExists, both with the same name.
                override fun createCall() = if(preferencesRepository.isLoggedOut) {
                            service.checkPersonNameExists(name)
                        } else {
                            service.checkPersonExists(name)
                        }

            }.toLiveData()

    override fun getPersonsByArchived(archived: Boolean): LiveData<Resource<List<Person>>> =
            object : NetworkBoundLiveData<List<Person>, List<PersonData>>() {

                override fun processResponse(item: List<PersonData>?): List<Person>? =
                        item?.map { personMapper.toPersonInfo(it) }?.toList()

                // The archived flag goes to getPersons unchanged; the client applies no filtering
                // of its own.
                override fun createCall() = service.getPersons(archived)

            }.toLiveData()


    override fun getStaffListLiveAll(): LiveData<Resource<List<Person>>> =
            object : NetworkBoundLiveData<List<Person>, List<PersonData>>() {

                override fun processResponse(item: List<PersonData>?): List<Person>? =
                        item?.map { personMapper.toPersonInfo(it) }?.toList()

                // Same mapping as getPersonsByArchived, but from the getPersonHistory endpoint,
                // with no archived parameter.
                override fun createCall() = service.getPersonHistory()

            }.toLiveData()

}
