/*
 * Gson model with mutable fields; pictureUrl may be null.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Fields are var, so instances can be changed after parsing.
 */
data class VisitorData(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("DisplayName") var displayName: String = "",
    @SerializedName("Picture") var pictureUrl: String? = null
)
