/*
 * Resolves a view model through Koin and keeps it in the calling owner's own store.
 */
package app.viewmodel

import android.content.ComponentCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * The owner must also be ComponentCallbacks, or this cast throws.
 */
private fun LifecycleOwner.getComponentScope(): Koin {
    return (this as ComponentCallbacks).getKoin()
}

/**
 * The owner is also cast to ViewModelStoreOwner, so repeated calls on it reuse one stored
 * instance.
 */
fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: (() -> org.koin.core.parameter.ParametersHolder)?
): T = getComponentScope().getViewModel(
    qualifier, owner = { ViewModelOwner.from(this as ViewModelStoreOwner) }, clazz = clazz, parameters = parameters
)
