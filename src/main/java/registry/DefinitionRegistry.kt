/*
 * Collects definitions in registration order and stamps each one with flags merged from its own
 * options and the registry-wide defaults.
 */
package registry

import dsl.Scope
import di.Definition
import di.Options

class DefinitionRegistry(
    private val createdAtStart: Boolean,
    private val override: Boolean
) {
    private fun Definition<*>.applyOptions(options: Options) {
        // This is a logical OR, so a registry default of true turns the flag on even when the
        // per-definition option is false.
        this.options.createdAtStart = options.createdAtStart || createdAtStart
        this.options.overrideEnabled = options.overrideEnabled || override
    }

    val definitions = ArrayList<Definition<*>>()
    val extras = ArrayList<Scope>()

    fun <T> register(definition: Definition<T>, options: Options) {
        definition.applyOptions(options)
        definitions.add(definition)
    }
}
