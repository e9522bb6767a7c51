/*
 * Describes one contactable entry for Gson, with its phone numbers nested as UserData objects and
 * its groups, roles and labels referenced only by integer ids.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Ids and numeric fields default to -1 and lists to empty, but archived alone defaults to 1;
 * contactableId is read from the JSON key Id.
 */
data class ContactableData (
    @SerializedName("Id") val contactableId: Int = -1,
    @SerializedName("DisplayName") val displayName: String = "",
    @SerializedName("Type") val type: Int = -1,
    @SerializedName("Picture") val picture: String? = null,
    @SerializedName("PhoneNumbers") val phoneNumbers: List<UserData> = listOf(),
    @SerializedName("MainPhoneId") val mainPhoneId: Int = -1,
    @SerializedName("IsOnPhone") val isOnPhone: Boolean = false,
    @SerializedName("Status") val status: Int = -1,
    @SerializedName("Function") val function: String? = null,
    @SerializedName("GroupIds") val groupIds: List<Int> = listOf(),
    @SerializedName("RoleIds") val roleIds: List<Int> = listOf(),
    @SerializedName("CurrentRoleId") val currentRoleId: Int = -1,
    @SerializedName("LabelIds") val labelIds: List<Int> = listOf(),
    @SerializedName("PreferredContactPosition") val preferredContactPosition: Int = -1,
    @SerializedName("SessionPhoneNumber") val sessionPhoneNumber: String? = null,
    @SerializedName("Archived") val archived: Int? = 1
)
