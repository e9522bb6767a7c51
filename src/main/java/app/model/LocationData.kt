package app.model

import tc.c_2

/**
 * Each field is bound to its serialized key by the c_2 name; -1 and empty string mark an absent
 * value.
 */
data class LocationData(
    @c_2("Id") val id: Int = -1,
    @c_2("DisplayName") val name: String = "",
    @c_2("IsRoom") val isRoom: Boolean = false
)
