/*
 * Gson-mapped record of one person with a location: identity, picture, group ids, place name,
 * address, coordinates and phone numbers.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Only latitude, longitude, phoneNumbers and defaultPhoneNumber are var, so only those can be
 * reassigned after parsing; no property has a default.
 */
data class LocatedResidentData(
    @SerializedName("PersonId") val personId: Int,
    @SerializedName("PersonName") val personName: String,
    @SerializedName("PersonPictureUrl") val personPictureUrl: String?,
    @SerializedName("GroupIds") val groupIds: List<Int>,
    @SerializedName("LocationName") val locationName: String?,
    @SerializedName("Address") val address: String?,
    @SerializedName("Latitude") var latitude: Double?,
    @SerializedName("Longitude") var longitude: Double?,
    @SerializedName("PhoneNumbers") var phoneNumbers: List<PhoneNumberData>?,
    @SerializedName("DefaultPhoneNumber") var defaultPhoneNumber: String?,
)
