package app.model

import tc.c_2

/**
 * Defaults allow construction without arguments; an id of -1 marks no assigned id.
 */
data class LabelData(
    @c_2("Id") var id: Int = -1,
    @c_2("DisplayName") var displayName: String = "",
    @c_2("ContactsIds") val contactsIds: List<Int> = emptyList(),
    @c_2("Color") var color: Int? = null
)
