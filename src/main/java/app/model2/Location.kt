/*
 * Serializable place record whose latitude and longitude may be null.
 */
package app.model2

import java.io.Serializable

data class Location(
    val id: Int,
    val name: String,
    val latitude: Double?,
    val longitude: Double?,
    val isRoom: Boolean,
) : Serializable
