/*
 * Converts smartwatch records between the app.model Smartwatch and app.model2 Smartwatch types,
 * copying each field across. Going to app.model2, the picture URL is built from a value held in
 * the injected PreferenceStore; going back, fields are matched by name.
 */
package app.mapper

import app.model.Smartwatch
import app.repository2.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmartwatchMapper : KoinComponent {
    /**
     * Resolved lazily through Koin on first use, so a PreferenceStore must be registered before
     * toSmartwatch runs.
     */
    private val repository by inject<PreferenceStore>()

    fun toSmartwatch(smartwatchData: Smartwatch): app.model2.Smartwatch {
        return with(smartwatchData) {
            // This is plain concatenation with no separator: the stored accessToken text is placed
            // directly before pictureUri.
            val pictureUrl = repository.accessToken + pictureUri
            app.model2.Smartwatch(
                id,
                displayName,
                type,
                owner,
                uid,
                address,
                phoneNumber,
                urgencyNumber,
                longitude,
                latitude,
                homeLongitude,
                homeLatitude,
                battery,
                imei,
                pictureUrl,
                isLost
            )
        }
    }

    fun toSmartwatchData(smartwatch: app.model2.Smartwatch): Smartwatch {
        return with(smartwatch) {
            Smartwatch(
                id = id,
                displayName = displayName,
                type = type,
                uid = uid,
                address = address,
                owner = owner,
                phoneNumber = phoneNumber,
                urgencyNumber = urgencyNumber,
                battery = battery,
                longitude = longitude,
                latitude = latitude,
                homeLongitude = homeLongitude,
                homeLatitude = homeLatitude,
                isLost = isLost,
                imei = imei,
                pictureUri = pictureUri,
            )
        }
    }

}
