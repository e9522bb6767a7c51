/*
 * Describes a stored picture by id, display name, archive code, pixel size and hash string.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Width and height default to 0 rather than -1, and keepAspectRatio defaults to true when its key
 * is missing.
 */
data class PictureData(
    @SerializedName("Id")
    val id: Int = -1,
    @SerializedName("DisplayName")
    val displayName: String = "",
    @SerializedName("Archived")
    val archived: Int = -1,
    @SerializedName("Width")
    val width: Int = 0,
    @SerializedName("Height")
    val height: Int = 0,
    @SerializedName("Hash")
    val hash: String = "",
    @SerializedName("KeepAspectRatio")
    val keepAspectRatio: Boolean = true
)
