/*
 * Default option values: not created at start and not overriding.
 */
package di

object Defaults {

    const val CREATED_AT_START = false
    const val OVERRIDE = false

}
