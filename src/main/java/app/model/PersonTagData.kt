/*
 * Links an optional TagData to an integer usage code that is -1 when the key is absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class PersonTagData(
    @SerializedName("Tag")
    val tag: TagData? = null,
    @SerializedName("TagUsage")
    val tagUsage: Int = -1
)
