package app.model

import com.google.gson.annotations.SerializedName

/**
 * Each property carries a SerializedName key naming its serialized field, and the keys differ from some
 * property names: "RealTimeLocation" feeds realTimeLocalization and "Picture" feeds pictureUrl.
 * Numeric ids default to -1 and text defaults to empty, so an instance built with defaults alone
 * has no real id. Password, function, email, mainPhone and accessRights are nullable and default
 * to null.
 */
data class AdminStaffData(
        @SerializedName("Id") val id : Int = -1,
        @SerializedName("FirstName") val firstName : String = "",
        @SerializedName("LastName") val lastName : String = "",
        @SerializedName("DisplayName") val displayName : String = "",
        @SerializedName("Password") val password : String? = null,
        @SerializedName("Function") val function : String? = null,
        @SerializedName("Email") val email : String? = null,
        @SerializedName("CanEscort") val canEscort : Boolean = true,
        @SerializedName("TagUsage") val tagUsage : Int = -1,
        @SerializedName("MainTagId") val mainTagId : Int = -1,

        @SerializedName("SiteContacts") val siteContacts : List<Int> = emptyList(),

        @SerializedName("RealTimeLocation") val realTimeLocalization : Boolean = false,

        @SerializedName("MainPhoneNumber") val mainPhone : PhoneNumberData? = null,
        @SerializedName("PhoneNumbers") val phoneNumbers : List<PhoneNumberData> = emptyList(),

        @SerializedName("GroupIds") val groupIds : List<Int> = emptyList(),
        @SerializedName("Roles") val roles : List<RoleData> = emptyList(),

        @SerializedName("Tags") val tags : List<TagData> = emptyList(),

        @SerializedName("AccessRights") val accessRights : List<AccessRightData>? = null,

        @SerializedName("PictureId") val pictureId : Int = -1,
        @SerializedName("Picture") val pictureUrl : String = ""
)
