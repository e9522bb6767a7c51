package app.admin.staff.base

import java.io.Serializable

/**
 * The settings of a staff member as the admin screens edit them; AdminStaffMapper turns them into
 * the AdminStaffSettingsData that is sent.
 */
data class AdminStaffSettings(
    val realTimeLocalization: Boolean,
    val canEscort: Boolean,
) : Serializable
