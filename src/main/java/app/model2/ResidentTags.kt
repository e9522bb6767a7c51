/*
 * Serializable set of a resident's tags and smartwatches; mainTagId defaults to -1 when not given.
 */
package app.model2

import java.io.Serializable

data class ResidentTags(val mainTagId: Int = -1,
                        val tags: List<Tag> = emptyList(),
                        val smartwatches: List<Smartwatch> = emptyList()
) : Serializable
