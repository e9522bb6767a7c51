/*
 * Holds a contact record that Gson maps to and from JSON. The key in each @SerializedName, not the
 * Kotlin property name, decides the JSON field.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep it. Ids fall back to -1,
 * strings and lists to empty, and mainPhone to null.
 */
data class AdminContactData(
    @SerializedName("Id")
    val id: Int = -1,
    @SerializedName("DisplayName")
    val displayName: String = "",
    @SerializedName("MainPhoneNumber")
    val mainPhone: PhoneNumberData? = null,
    @SerializedName("PhoneNumbers")
    val phoneNumbers: List<PhoneNumberData> = listOf(),
    @SerializedName("PictureId")
    val pictureId: Int = -1,
    @SerializedName("Picture")
    val pictureUrl: String = "",
    @SerializedName("LabelsIds")
    val labelsIds: List<Int> = listOf(),
)
