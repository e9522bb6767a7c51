/*
 * Serializable visitor record with identifier, display name and picture URL.
 */
package app.model2

import java.io.Serializable

data class Visitor(val id: Int, val name: String, val pictureUrl: String) : Serializable
