/*
 * Holds a main tag id, defaulting to -1, and tag and smartwatch lists defaulting to empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class ResidentTagsData(
	@SerializedName("MainTagId") val mainTagId: Int = -1,
	@SerializedName("Tags") val tags: List<TagData> = emptyList(),
	@SerializedName("Smartwatches") val smartwatches: List<Smartwatch> = emptyList()
)
