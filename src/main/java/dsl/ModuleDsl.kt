package dsl

import registry.DefinitionRegistry

/** Builds a module DSL definition */
fun module(
    createdAtStart: Boolean = false,
    override: Boolean = false,
    moduleDeclaration: DefinitionRegistry.() -> Unit
): DefinitionRegistry =
    DefinitionRegistry(createdAtStart, override).apply(moduleDeclaration)
