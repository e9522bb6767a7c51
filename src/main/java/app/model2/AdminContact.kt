/*
 * Serializable contact with name, phone numbers, picture and label ids; every field has a default,
 * so it builds without arguments.
 */
package app.model2

import java.io.Serializable

data class AdminContact(
    val id: Int = -1,
    val name: String = "",
    val mainPhone: PhoneNumber? = null,
    val phoneNumbers: List<PhoneNumber> = listOf(),
    val pictureId: Int = -1,
    val pictureUrl: String = "",
    val labelsIds: List<Int> = listOf()
): Serializable
