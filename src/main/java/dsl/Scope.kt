/*
 * Collects the definitions for one qualifier and copies them into a new ScopeRegistry on request.
 * Equality and hashing use only the qualifier, so two Scopes holding different definitions compare
 * equal, and a null qualifier hashes to 0.
 */
package dsl

import definition.Definition
import scope.ScopeRegistry
import app.values.Qualifier

/**
 * Scope definition - defined by a Qualifier
 */
internal class Scope(val qualifier: Qualifier? = null) {

    val definitions = hashSetOf<Definition<*>>()


    internal fun createRegistry(): ScopeRegistry {
        val registry = ScopeRegistry(qualifier)
        registry.definitions.addAll(definitions)
        return registry
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Scope) return false
        if (qualifier != other.qualifier) return false
        return true
    }

    override fun hashCode(): Int {
        val result = qualifier?.hashCode()
        return result ?: 0
    }

    override fun toString(): String {
        return "Scope['$qualifier']"
    }


}
