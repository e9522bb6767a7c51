package app.model2

import java.io.Serializable

/**
 * Plain serializable value holder; equality compares all three fields.
 */
data class Visitor(val personId: Int, val personName: String, val personPictureUrl: String) : Serializable
