/*
 * Searches the rooms under one location id. Each emission of the repository's sites for that id is
 * narrowed to rooms, and to names starting with the input ignoring case when input is given. The
 * result is then sorted by name.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Location
import app.repository2.SiteRepository
import core.result.Resource

class LocationSearchByIdViewModel(
    private val locationRepository: SiteRepository
) {

    fun searchLocationsById(input: String?, locationId: Int?): LiveData<Resource<List<Location>>> {
        return Transformations.map(locationRepository.getSitesByLocation(locationId)) { locationsLiveData ->
            when (input.isNullOrEmpty()) {
                true -> return@map locationsLiveData.copy(
                    data = locationsLiveData.data?.filter { location -> location.isRoom }
                        ?.sortedBy { location -> location.name }
                )

                else -> return@map locationsLiveData.copy(
                    data = locationsLiveData.data?.filter { location -> location.isRoom && location.name.startsWith(input, true) }
                        ?.sortedBy { location -> location.name }
                )
            }
        }
    }
}
