/*
 * Maps a phone number entry from JSON, keeping the shared flag and visibility nullable.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so code that builds one must pass every value, including the
 * nullable ones.
 */
data class PhoneNumberData(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("DisplayName")
    val displayName: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Shared")
    val isShared: Boolean?,
    @SerializedName("Visibility")
    val visibility: Int?
)
