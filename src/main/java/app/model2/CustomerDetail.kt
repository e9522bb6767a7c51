package app.model2

import java.io.Serializable

/**
 * A resident with the place where it was last located, as the localisation cards show it.
 * Address, location, coordinates and default phone may be missing.
 */
data class CustomerDetail(
    val id: Int,
    val name: String,
    val pictureUrl: String?,
    val groups: List<Group>,
    val address: String?,
    val locationName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val phoneNumbers: List<PhoneNumber>,
    val defaultPhoneNumber: String?
) : Serializable
