/*
 * Builds a Location from LocationData by copying id, name and the room flag, leaving the two
 * middle fields null.
 */
package app.mapper

import app.model.LocationData
import app.model2.Location

class LocationMapper {
    fun toLocation(locationData: LocationData): Location {
        return Location(
            locationData.id,
            locationData.name,
            null,
            null,
            locationData.isRoom
        )
    }
}
