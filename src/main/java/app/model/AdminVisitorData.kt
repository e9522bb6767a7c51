package app.model

import tc.c_2

/**
 * The "PatientIds" key fills residentIds, so renaming either side breaks the mapping. A visitor
 * holds one nullable tag, where staff hold a tag list. Ids default to -1.
 */
data class AdminVisitorData(
        @c_2("Id") val id : Int = -1,
        @c_2("FirstName") val firstName : String = "",
        @c_2("LastName") val lastName : String = "",
        @c_2("DisplayName") val displayName : String = "",
        @c_2("CanEscort") val canEscort : Boolean = true,

        @c_2("RealTimeLocation") val realTimeLocalization : Boolean = false,

        @c_2("MainPhoneNumber") val mainPhone : PhoneNumberData? = null,
        @c_2("PhoneNumbers") val phoneNumbers : List<PhoneNumberData> = emptyList(),

        @c_2("PatientIds") val residentIds : List<Int> = emptyList(),

        @c_2("Tag") val tag : TagData? = null,

        @c_2("AccessRights") val accessRights : List<AccessRightData>? = null,

        @c_2("PictureId") val pictureId : Int = -1,
        @c_2("Picture") val pictureUrl : String = ""
)
