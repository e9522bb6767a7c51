/*
 * Holds a minimal person summary under Gson keys, with id and type defaulting to -1 and text to
 * empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class PersonData(
        @SerializedName("Id") val id : Int = -1,
        @SerializedName("DisplayName") val displayName : String = "",
        @SerializedName("Type") val type : Int = -1,
        @SerializedName("Picture") val picture : String = ""
)
