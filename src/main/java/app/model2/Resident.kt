/*
 * Serializable resident record; roomName may be null while roomLocationId always has a value.
 */
package app.model2

import java.io.Serializable

data class Resident(
    val personId: Int,
    val personName: String,
    val firstName: String,
    val lastName: String,
    val roomName: String?,
    val personPictureUrl: String,
    val roomLocationId: Int
) : Serializable
