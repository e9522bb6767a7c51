package app.admin.visitor

import java.io.Serializable

/**
 * The settings of a visitor as the admin screens edit them; AdminVisitorMapper turns them into the
 * AdminVisitorSettingsData that is sent.
 */
data class AdminVisitorSettings(
    val canEscort: Boolean,
    val realTimeLocalization: Boolean,
) : Serializable
