/*
 * Holds a client record parsed by Gson, covering device, version, status, display and contact
 * details, group membership and person, role and picture references.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Integers default to 0 and all text to null; lockscreenDisplayed is a nullable Boolean, so null
 * stays distinct from false, and groupIds may be null rather than empty.
 */
data class ClientData(
	@SerializedName("Id") val id: Int = 0,
	@SerializedName("DeviceId") val deviceId: String? = null,
	@SerializedName("Version") val version: String? = null,
	@SerializedName("Status") val status: Int = 0,
	@SerializedName("Type") val type: Int = 0,
	@SerializedName("Comment") val comment: String? = null,
	@SerializedName("DisplayName") val displayName: String? = null,
	@SerializedName("Archived") val archived: Int = 0,
	@SerializedName("NotificationId") val notificationId: String? = null,
	@SerializedName("PhoneNumber") val phoneNumber: String? = null,
	@SerializedName("GroupIds") val groupIds: List<Int>? = null,
	@SerializedName("PersonId") val personId: Int = 0,
	@SerializedName("RoleId") val roleId: Int = 0,
	@SerializedName("PictureId") val pictureId: String? = null,
	@SerializedName("Hash") val hash: String? = null,
	@SerializedName("LockscreenDisplayed") val lockscreenDisplayed: Boolean? = null,
	@SerializedName("CustomText") val customText: String? = null
)
