/*
 * Mutable per-definition flags whose defaults come from Defaults.
 */
package di

import di.Defaults.CREATED_AT_START
import di.Defaults.OVERRIDE

data class Options(
        var isCreatedAtStart: Boolean = CREATED_AT_START,
        var override: Boolean = OVERRIDE
)
