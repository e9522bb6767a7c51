package app.model5

import app.model2.PhoneNumber
import java.io.Serializable

/**
 * The base information of a resident as the admin screens edit it; AdminResidentMapper turns it
 * into the ResidentBaseInfo that is sent.
 */
data class AdminResidentBaseInfo(
    val name: String,
    val pictureId: Int,
    val firstName: String,
    val lastName: String,
    val roomName: String,
    val phoneNumbers: List<PhoneNumber>,
    val mainPhone: PhoneNumber?,
    val roomLocationId: Int,
) : Serializable
