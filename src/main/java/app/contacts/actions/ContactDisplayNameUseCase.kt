/*
 * Picks the phone number to show for a contact. It uses the preferred number when every listed
 * number has visibility 22071. Otherwise a staff contact gets its session number, and any other
 * contact gets its preferred number. Non-staff contacts fall back to the only listed number when
 * there is exactly one.
 */
package app.contacts.actions

import app.model2.Mode
import app.model2.SiteReferentBase
import app.model2.StaffContact

class ContactDisplayNameUseCase() {

    fun getDisplayName(contactable: SiteReferentBase): String? {
        var displayName: String? = null
        // Only phone numbers whose visibility is not 22071 are counted
        if (contactable.phoneNumbers.count { it.visibility != 22071 } == 0
            && contactable.phoneNumbers.size != 0
            && contactable.preferredPhoneNumber != null
        ) {
            displayName = contactable.preferredPhoneNumber?.number
        } else if (contactable is StaffContact) {
            displayName = if (contactable.status != Mode.ModeG()) {
                contactable.sessionPhone?.number
            } else {
                null
            }
            // Staff contacts return here, so the single-number fallback below never applies to
            // them.
            return displayName
        } else {
            displayName = contactable.preferredPhoneNumber?.number
        }
        // With no number found and exactly one listed number, that number is used; with two or
        // more listed numbers the result stays null.
        if (displayName == null && contactable.phoneNumbers.size == 1) {
            displayName = contactable.phoneNumbers[0].number
        }
        return displayName
    }

}
