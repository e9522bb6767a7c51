/*
 * Pairs a resident id with a group id, both defaulting to -1.
 */
package app.model

data class ResidentGroupData(
	val residentId: Int = -1,
	val groupId: Int = -1
)
