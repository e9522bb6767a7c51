/*
 * Pairs an optional tag with a usage level that defaults to HighLevel.
 */
package app.model2

import java.io.Serializable

data class PersonTag(val tag:Tag? = null, val tagUsage: Level = Level.HighLevel) : Serializable
