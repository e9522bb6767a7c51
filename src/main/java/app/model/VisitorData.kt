package app.model

import tc.c_2

/**
 * Unlike the other models the fields are var, and a missing picture stays null.
 */
data class VisitorData(
    @c_2("Id") var id: Int = 0,
    @c_2("DisplayName") var displayName: String = "",
    @c_2("Picture") var pictureUrl: String? = null
)
