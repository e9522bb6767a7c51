/*
 * Pairs a contact id with a label id, both defaulting to -1.
 */
package app.model

data class ContactableLabel(
    val contactId: Int = -1,
    val labelId: Int = -1
)
