/*
 * Filters and name-sorts the repository's live locations by a search string on each emission.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Location
import app.repository2.LocationRepository
import core.result.Resource

class LocationSearchViewModel(
    private val locationRepository: LocationRepository
) {

    private fun filterLocations(
        input: String?,
        resource: Resource<List<Location>>
    ): Resource<List<Location>> {
        // Null or empty input keeps every location, only sorted by name; otherwise names
        // containing the input in any case are kept, e.g. "ab" matches "Cabin" and "ABC".
        val filteredLocations = if (input.isNullOrEmpty()) {
            resource.data?.sortedBy { it.name }
        } else {
            resource.data?.filter { it.name.contains(input, ignoreCase = true) }
                ?.sortedBy { it.name }
        }
        return resource.copy(data = filteredLocations)
    }

    fun searchLocations(input: String?): LiveData<Resource<List<Location>>> {
        // The input is captured once, so a new search needs a new call over a fresh getLocations
        // stream.
        return Transformations.map(locationRepository.getLocations()) { filterLocations(input, it) }
    }

}
