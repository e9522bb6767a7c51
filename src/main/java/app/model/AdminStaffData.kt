package app.model

import tc.c_2

/**
 * Each property carries a c_2 key naming its serialized field, and the keys differ from some
 * property names: "RealTimeLocation" feeds realTimeLocalization and "Picture" feeds pictureUrl.
 * Numeric ids default to -1 and text defaults to empty, so an instance built with defaults alone
 * has no real id. Password, function, email, mainPhone and accessRights are nullable and default
 * to null.
 */
data class AdminStaffData(
        @c_2("Id") val id : Int = -1,
        @c_2("FirstName") val firstName : String = "",
        @c_2("LastName") val lastName : String = "",
        @c_2("DisplayName") val displayName : String = "",
        @c_2("Password") val password : String? = null,
        @c_2("Function") val function : String? = null,
        @c_2("Email") val email : String? = null,
        @c_2("CanEscort") val canEscort : Boolean = true,
        @c_2("TagUsage") val tagUsage : Int = -1,
        @c_2("MainTagId") val mainTagId : Int = -1,

        @c_2("SiteContacts") val siteContacts : List<Int> = emptyList(),

        @c_2("RealTimeLocation") val realTimeLocalization : Boolean = false,

        @c_2("MainPhoneNumber") val mainPhone : PhoneNumberData? = null,
        @c_2("PhoneNumbers") val phoneNumbers : List<PhoneNumberData> = emptyList(),

        @c_2("GroupIds") val groupIds : List<Int> = emptyList(),
        @c_2("Roles") val roles : List<RoleData> = emptyList(),

        @c_2("Tags") val tags : List<TagData> = emptyList(),

        @c_2("AccessRights") val accessRights : List<AccessRightData>? = null,

        @c_2("PictureId") val pictureId : Int = -1,
        @c_2("Picture") val pictureUrl : String = ""
)
