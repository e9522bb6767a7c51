package app.model

import tc.c_2

/**
 * Coordinates, phone numbers and address fields may be null. Callers must check them before
 * placing or dialling. GroupIds holds bare ids.
 */
data class LocatedResidentData(
    @c_2("PersonId") val personId: Int,
    @c_2("PersonName") val personName: String,
    @c_2("PersonPictureUrl") val personPictureUrl: String?,
    @c_2("GroupIds") val groupIds: List<Int>,
    @c_2("LocationName") val locationName: String?,
    @c_2("Address") val address: String?,
    @c_2("Latitude") var latitude: Double?,
    @c_2("Longitude") var longitude: Double?,
    @c_2("PhoneNumbers") var phoneNumbers: List<PhoneNumberData>?,
    @c_2("DefaultPhoneNumber") var defaultPhoneNumber: String?,
)
