package app.admin.visitor

import app.model2.PhoneNumber
import java.io.Serializable

/**
 * The base information of a visitor as the admin screens edit it; AdminVisitorMapper turns it into
 * the AdminVisitorBaseInfoData that is sent.
 */
data class AdminVisitorBaseInfo(
    val displayName: String,
    val lastName: String,
    val firstName: String,
    val pictureId: Int,
    val mainPhoneNumber: PhoneNumber?,
    val phoneNumbers: List<PhoneNumber>,
) : Serializable
