/*
 * Holds a visitor's data as an immutable serializable value, with one optional tag and resident
 * ids rather than groups or roles.
 */
package app.model2

import java.io.Serializable

/**
 * accessRight stays null, not empty, unless it is given.
 */
data class AdminVisitor(
    val id: Int = -1,
    val name: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val canEscort: Boolean = true,
    val residentIds: List<Int> = emptyList<Int>(),
    val realTimeLocalization: Boolean = false,
    val mainPhone:PhoneNumber? = null,
    val phoneNumbers: List<PhoneNumber> = emptyList<PhoneNumber>(),
    val tag: Tag? = null,
    val accessRight:List<AccessRight>? = null,
    val pictureId: Int = -1,
    val pictureUrl: String = ""
) : Serializable
