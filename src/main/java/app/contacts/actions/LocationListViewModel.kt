/*
 * Exposes the location repository's live list through a getter that reads it on each access.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import app.model2.Location
import app.repository2.LocationRepository
import core.result.Resource

class LocationListViewModel(
    private val locationRepository: LocationRepository
) {

    val locations: LiveData<Resource<List<Location>>>
        get() = locationRepository.locationListLive
}
