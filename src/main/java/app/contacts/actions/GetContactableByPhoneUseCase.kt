/*
 * Finds a staff-list entry that owns a given phone number. Both the searched number and each
 * stored number are normalized before comparing. A staff contact also matches on its session
 * phone, while other contacts match only on their listed numbers.
 */
package app.contacts.actions

import app.model2.SiteReferentBase
import app.model2.StaffContact
import app.repository2.StaffRepository

/** Get Contact by Phone Number */
class GetContactableByPhoneUseCase(private val contactableRepository: StaffRepository) {

    suspend fun getContactableByPhone(phoneNumber: String): SiteReferentBase? {
        val normalizedPhoneNumber = normalizePhone(phoneNumber)

        // Loads the whole staff list on each call and returns the first match in list order, or
        // null when nothing matches.
        return contactableRepository.loadStaffList().find { contact ->
            matchesPhone(contact, normalizedPhoneNumber)
        }
    }

    private fun matchesPhone(contact: SiteReferentBase, normalizedPhoneNumber: String): Boolean {
        return when (contact) {
            is StaffContact -> {
                // A null session phone or listed number is turned into an empty string before
                // normalizing.
                val sessionPhone = normalizePhone(contact.sessionPhone?.number ?: "")
                val phones = contact.phoneNumbers.map { normalizePhone(it.number ?: "") }
                sessionPhone == normalizedPhoneNumber || normalizedPhoneNumber in phones
            }
            else -> {
                val phones = contact.phoneNumbers.map { normalizePhone(it.number ?: "") }
                normalizedPhoneNumber in phones
            }
        }
    }

    private fun normalizePhone(number: String): String {
        // Removes all whitespace and keeps the last 8 characters. "+41 12 345 67 89" and "012 345
        // 67 89" both become "23456789" and therefore match. Strings shorter than 8 characters are
        // kept whole.
        return number.replace("\\s".toRegex(), "").takeLast(8)
    }

}
