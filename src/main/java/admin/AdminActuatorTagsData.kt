/*
 * Holds an actuator's tags, its main tag id and tag usage, each mapped through SerializedName.
 */
package admin

import app.model.TagData
import com.google.gson.annotations.SerializedName

data class AdminActuatorTagsData(
	@field:SerializedName("Tags") val tags: List<TagData>,
	@field:SerializedName("MainTagId") val mainTagId: Int,
	@field:SerializedName("TagUsage") val tagUsage: Int
)
