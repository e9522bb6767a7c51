package admin

import app.model.TagData
import tc.c_2

/**
 * Holds the tag fields of an actuator: the tags, the main tag id and the tag usage.
 */
data class AdminActuatorTagsData(
	@field:c_2("Tags") val tags: List<TagData>,
	@field:c_2("MainTagId") val mainTagId: Int,
	@field:c_2("TagUsage") val tagUsage: Int
)
