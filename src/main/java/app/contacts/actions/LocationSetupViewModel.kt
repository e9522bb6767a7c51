/*
 * Holds the location repository given at construction and declares no methods.
 */
package app.contacts.actions

import app.repository2.LocationRepository

class LocationSetupViewModel(
    private val locationRepository: LocationRepository
) {
}
