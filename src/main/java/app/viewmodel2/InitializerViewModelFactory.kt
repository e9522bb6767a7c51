/*
 * Builds a requested ViewModel by finding its class among the initializers given at construction
 * and invoking the match with the creation extras.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(vararg initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    private val initializers: Array<out ViewModelInitializer<*>>

    init {
        this.initializers = initializers
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The last initializer registered for the class wins
        var initializerFactory: T? = null
        // Every matching initializer runs, so two entries for one class both build an instance and
        // only the last is kept.
        initializers.forEach {
            if (it.clazz == modelClass) {
                @Suppress("UNCHECKED_CAST")
                initializerFactory = it.initializer.invoke(extras) as? T
            }
        }

        // No match, or a result not castable to T, throws.
        return initializerFactory
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
