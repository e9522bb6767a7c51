/*
 * Turns the repository's full live site list into a room search. Each emission keeps only rooms,
 * filters by name prefix when input is given, and sorts by name.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Location
import app.repository2.SiteRepository
import core.result.Resource

class LocationSearchViewModel2(
    private val locationRepository: SiteRepository
) {
    fun searchLocations(input: String?): LiveData<Resource<List<Location>>> {
        // The prefix test ignores case but the sort does not. Input "ro" matches "roof" and "Room
        // 2", and "Room 2" comes first because 'R' sorts before 'r'.
        return Transformations.map(locationRepository.getSitesLive()) { locationsLiveData ->
            when (input.isNullOrEmpty()) {
                // Null data stays null in both branches; only null or empty input skips the name
                // filter.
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
