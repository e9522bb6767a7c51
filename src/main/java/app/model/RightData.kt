/*
 * Reads a right from the JSON keys Id and DisplayName, with rightId defaulting to -1.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RightData(
    @SerializedName("Id") val rightId: Int = -1,
    @SerializedName("DisplayName") val displayName: String = ""
)
