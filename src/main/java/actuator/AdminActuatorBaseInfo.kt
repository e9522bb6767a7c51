/*
 * Holds an actuator's display fields: name, picture, description and room.
 */
package actuator

data class AdminActuatorBaseInfo(
    val id: Int,
    val displayName: String,
    val pictureId: Int,
    val description: String,
    val roomNumber: String,
    val roomLocationId: Int
)
