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
        // Outgoing makes this staff the emitter, with this device's phone as emitter phone and the
        // called phone as receiver phone. Incoming makes this staff the receiver and swaps the two
        // phones.
        val communication = if (outgoing) {
            Communication(
                status = ResidentFilter.FavoritesFilter(),
                emitterId = preferencesRepository.loginAttempts,
                emitterPhoneNumber = preferencesRepository.deviceId ?: "",
                receiverPhoneNumber = phoneNumber ?: "",
                startTime = Calendar.getInstance(Locale.getDefault())
            )
        } else {
            Communication(
                status = ResidentFilter.FavoritesFilter(),
                receiverId = preferencesRepository.loginAttempts,
                emitterPhoneNumber = phoneNumber ?: "",
                receiverPhoneNumber = preferencesRepository.deviceId ?: "",
                startTime = Calendar.getInstance(Locale.getDefault())
            )
        }
        return communicationRepository.updateCommunication(communication)
    }
}
