/*
 * Gson-mapped label record: an id, a display name, an optional color and a list of contact ids.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LabelData(
    @SerializedName("Id") var id: Int = -1,
    @SerializedName("DisplayName") var displayName: String = "",
    @SerializedName("ContactsIds") val contactsIds: List<Int> = emptyList(),
    @SerializedName("Color") var color: Int? = null
)
