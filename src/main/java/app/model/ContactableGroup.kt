/*
 * Pairs a contact id with a group id, both defaulting to -1.
 */
package app.model

data class ContactableGroup(
    val contactId: Int = -1,
    val groupId: Int = -1
)
