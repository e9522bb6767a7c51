/*
 * Gson maps each serialized key to its field; -1 and an empty string stand for an absent value.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AccessRightData(
    @SerializedName("EntityId") val id: Int = -1,
    @SerializedName("Right") val right: Int = -1,
    @SerializedName("Type") val type: Int = -1,
    @SerializedName("DisplayName") val name: String = "",
    @SerializedName("ListOrder") val listOrder: Int = -1
)
