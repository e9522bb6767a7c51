/*
 * Collects initializers in order and turns them into an InitializerViewModelFactory, where a later
 * entry for a class overrides an earlier one.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {

    private val initializers: MutableList<ViewModelInitializer<*>> = mutableListOf()

    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>, initializer: (CreationExtras) -> T
    ) {
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        // Copies the list, so initializers added after build do not reach the returned factory.
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
