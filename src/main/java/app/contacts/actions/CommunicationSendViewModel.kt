package app.contacts.actions

import app.model2.Communication
import app.model2.ResidentFilter
import app.repository2.CommunicationRepository
import app.repository2.PreferenceRepository
import core.result.Resource
import java.util.Calendar
import java.util.Locale

/**
 * Builds and stores a communication whose parties depend on direction.
 */
class CommunicationSendViewModel(
    private val communicationRepository: CommunicationRepository,
    private val preferencesRepository: PreferenceRepository
) {

    suspend fun sendCommunication(
            phoneNumber: String?, outgoing: Boolean
    ): Resource<Communication> {
        // Outgoing fills person_id, with this device as user and the phone as number. Incoming
        // fills param instead and swaps the phone and device between user_id and number.
        val communication = if (outgoing) {
            Communication(
                status = ResidentFilter.FavoritesFilter(),
                person_id = preferencesRepository.loginAttempts,
                user_id = preferencesRepository.deviceId ?: "",
                number = phoneNumber ?: "",
                duplex = Calendar.getInstance(Locale.getDefault())
            )
        } else {
            Communication(
                status = ResidentFilter.FavoritesFilter(),
                param = preferencesRepository.loginAttempts,
                user_id = phoneNumber ?: "",
                number = preferencesRepository.deviceId ?: "",
                duplex = Calendar.getInstance(Locale.getDefault())
            )
        }
        return communicationRepository.updateCommunication(communication)
    }
}
