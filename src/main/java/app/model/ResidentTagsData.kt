package app.model

import tc.c_2

/**
 * Empty lists by default, so callers can iterate without null checks.
 */
data class ResidentTagsData(
	@c_2("MainTagId") val mainTagId: Int = -1,
	@c_2("Tags") val tags: List<TagData> = emptyList(),
	@c_2("Smartwatches") val smartwatches: List<Smartwatch> = emptyList()
)
