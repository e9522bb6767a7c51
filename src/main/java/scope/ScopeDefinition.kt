/*
 * Holds a scope's qualifier and the bean definitions whose onCreated callbacks dispatchCreated
 * runs for a newly created scope.
 */
package scope

import app.values.Qualifier
import di.BeanDefinition
import definition.InstanceContext

/**
 * Definition of a scope.
 */
data class ScopeDefinition(val qualifier: Qualifier) {
    val callbacks = HashSet<BeanDefinition<*>>()



    fun dispatchCreated(instance: Scope) {
        callbacks.forEach { it.callbacks?.onCreated(InstanceContext(scope = instance)) }
    }

}
