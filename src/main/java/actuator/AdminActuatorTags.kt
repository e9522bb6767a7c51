/*
 * Groups an actuator's tags with its main tag id and tag usage.
 */
package actuator

import app.model2.Tag

data class AdminActuatorTags(
    val tags: List<Tag>,
    val mainTagId: Int,
    val tagUsage: Int
)
