/*
 * An empty function string counts as no function, so the role's display name is used instead; with
 * no role the result is null.
 */
package contact

import app.model2.StaffContact

/**
 * The line under a staff member's name on a contact card: the member's function, or the name of
 * the member's role when no function is set; null when neither is known.
 */
class NameFormatter {
    fun formatName(contact: StaffContact): String? =
        contact.function?.takeIf { it.isNotEmpty() } ?: contact.role?.displayName
}
