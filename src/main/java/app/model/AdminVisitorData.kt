/*
 * Holds one visitor record as Gson-mapped properties with no members beyond what a data class
 * generates, so its behavior lies in its keys and defaults.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Three keys differ from their property names: "PatientIds" feeds residentIds, "RealTimeLocation"
 * feeds realTimeLocalization and "Picture" feeds pictureUrl. The list fields default to empty, but
 * accessRights defaults to null, so "absent" and "empty" stay distinct.
 */
data class AdminVisitorData(
        @SerializedName("Id") val id : Int = -1,
        @SerializedName("FirstName") val firstName : String = "",
        @SerializedName("LastName") val lastName : String = "",
        @SerializedName("DisplayName") val displayName : String = "",
        @SerializedName("CanEscort") val canEscort : Boolean = true,

        @SerializedName("RealTimeLocation") val realTimeLocalization : Boolean = false,

        @SerializedName("MainPhoneNumber") val mainPhone : PhoneNumberData? = null,
        @SerializedName("PhoneNumbers") val phoneNumbers : List<PhoneNumberData> = emptyList(),

        @SerializedName("PatientIds") val residentIds : List<Int> = emptyList(),

        @SerializedName("Tag") val tag : TagData? = null,

        @SerializedName("AccessRights") val accessRights : List<AccessRightData>? = null,

        @SerializedName("PictureId") val pictureId : Int = -1,
        @SerializedName("Picture") val pictureUrl : String = ""
)
