/*
 * Gson model whose field names differ from their serialized keys; a missing key keeps the default
 * (-1, empty string or empty list).
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * roomNumber is the only nullable field here, so readers must handle null even though its default
 * is an empty string.
 */
data class ActuatorData(
    @SerializedName("Id") val id: Int = -1,
    @SerializedName("DisplayName") val name:String = "",
    @SerializedName("GroupIds") val groupIds: List<Int> = listOf(),
    @SerializedName("MainTagId") val mainTagId: Int = -1,
    @SerializedName("Description") val description: String = "",
    @SerializedName("RoomLocationId") val roomLocationId: Int = -1,
    @SerializedName("RoomNumber") val roomNumber: String? = "",
    @SerializedName("Picture") val pictureUrl: String = "",
)
