/*
 * Pairs a located resident record with a list of Group objects, without JSON annotations.
 */
package app.model

data class LocatedResidentDataDetails(
    val residentData: LocatedResidentData,
    val groups: List<Group>
)
