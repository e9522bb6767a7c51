package app.model

import tc.c_2

/**
 * Id and type default to -1; displayName and picture default to empty.
 */
data class PersonData(
        @c_2("Id") val id : Int = -1,
        @c_2("DisplayName") val displayName : String = "",
        @c_2("Type") val type : Int = -1,
        @c_2("Picture") val picture : String = ""
)
