package app.admin.visitor

import java.io.Serializable

/**
 * The residents a visitor may visit; AdminVisitorMapper turns the list into the
 * AdminVisitorResidentsListData that is sent.
 */
data class AdminVisitorResidentsList(
    val residentIds: List<Int>,
) : Serializable
