/*
 * Bundles one ContactableData with its resolved Group, RoleData and LabelData objects.
 */
package app.model

data class ContactableDataDetails (
    val contactableData: ContactableData,
    val groups : List<Group>,
    val roles: List<RoleData>,
    val labels: List<LabelData>
)
