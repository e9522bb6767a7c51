package app.admin.staff.base

import app.model2.PhoneNumber
import java.io.Serializable

/**
 * The base information of a staff member as the admin screens edit it; AdminStaffMapper turns it
 * into the AdminStaffBaseInfoData that is sent.
 */
data class AdminStaffBaseInfo(
    val lastName: String,
    val pictureId: Int,
    val firstName: String,
    val email: String,
    val password: String,
    val jobFunction: String,
    val displayName: String,
    val phoneNumbers: List<PhoneNumber>,
    val mainPhone: PhoneNumber?,
) : Serializable
