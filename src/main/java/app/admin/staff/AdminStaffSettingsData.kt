package app.admin.staff

import app.json.JsonFieldName

/**
 * When a field is missing, the defaults give false and true.
 */
data class AdminStaffSettingsData(
    @JsonFieldName("RealTimeLocation") val realTimeLocalization: Boolean =false,
    @JsonFieldName("CanEscort") val canEscort: Boolean =true,
)
