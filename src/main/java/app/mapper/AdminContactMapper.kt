/*
 * Converts admin contacts between data and model form; the model keeps the main phone apart from
 * the other phone numbers.
 */
package app.mapper

import app.model.AdminContactData
import app.model.PhoneNumberData
import app.model2.AdminContact
import app.model2.PhoneNumber
import app.repository2.PreferenceStore
import org.koin.core.component.KoinComponent

class AdminContactMapper(
    private val phoneNumbersMapper: PhoneNumberMapper,
    private val preferencesRepository: PreferenceStore
) : KoinComponent {

    fun toAdminContact(adminContactData: AdminContactData): AdminContact {
        // Prefixes the relative picture path with the stored accessToken string; the result is
        // used only when that path is non-empty.
        val pictureUrl = preferencesRepository.accessToken + adminContactData.pictureUrl
        val phoneNumbers: MutableList<PhoneNumberData> = adminContactData.phoneNumbers.toMutableList()
        // Removes the first entry equal to the main phone so the model list holds only the other
        // numbers, e.g. list [A, B] with main A leaves [B].
        if (adminContactData.mainPhone != null)
            phoneNumbers.remove(adminContactData.mainPhone)
        return AdminContact(
            adminContactData.id,
            adminContactData.displayName,
            phoneNumbersMapper.toPhoneNumber(adminContactData.mainPhone),
            phoneNumbersMapper.toPhoneNumbers(phoneNumbers) ?: listOf(),
            adminContactData.pictureId,
            if (adminContactData.pictureUrl.isEmpty()) "" else pictureUrl,
            adminContactData.labelsIds
        )
    }

    fun toAdminContactData(adminContact: AdminContact): AdminContactData {
        val phoneNumbers: MutableList<PhoneNumber> = adminContact.phoneNumbers.toMutableList()
        // The main phone is also added to the phone number list only when not connected
        if (!preferencesRepository.isConnected)
            adminContact.mainPhone?.let{phoneNumbers.add(it)}
        // Whether or not it was added to the list, the main phone is also converted on its own,
        // and list entries that convert to null are dropped.
        return AdminContactData(
            adminContact.id,
            adminContact.name,
            phoneNumbersMapper.toPhoneNumberData(adminContact.mainPhone),
            phoneNumbers.mapNotNull { phoneNumbersMapper.toPhoneNumberData(it) },
            adminContact.pictureId,
            adminContact.pictureUrl,
            adminContact.labelsIds
            )
    }
}
