/*
 * Holds one staff member's account data as an immutable value that can be Java-serialized. Every
 * property has a default, so it can be built from any subset of named arguments.
 */
package app.model2

import java.io.Serializable

/**
 * Serialization succeeds only if the nested PhoneNumber, Role, Tag and AccessRight values are
 * serializable too.
 */
data class AdminStaff(
    val id: Int = -1,
    val name: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val password: String = "",
    val function: String? = null,
    val email: String? = null,
    val canEscort: Boolean = true,
    val tagUsage: Level = Level.HighLevel,
    val mainTagId: Int = -1,
    val siteContacts: List<Int> = emptyList<Int>(),
    val realTimeLocalization: Boolean = false,
    val mainPhone:PhoneNumber? = null,
    val phoneNumbers: List<PhoneNumber> = emptyList<PhoneNumber>(),
    val groupIds: List<Int> = emptyList<Int>(),
    val roles: List<Role> = emptyList<Role>(),
    val tags: List<Tag> = emptyList<Tag>(),
    val accessRight: List<AccessRight>? = null,
    val pictureId: Int = -1,
    val pictureUrl: String = ""
) : Serializable
