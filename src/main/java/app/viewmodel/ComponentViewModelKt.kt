package app.viewmodel

import android.content.ComponentCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

private fun LifecycleOwner.getComponentScope(): ri.a_2 {
    // The cast throws ClassCastException when the owner does not also implement
    // ComponentCallbacks.
    return li.a_2.a(this as ComponentCallbacks)
}

/**
 * Resolves a view model scoped to this owner, with no separate store owner given.
 */
fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: zi.a_2?,
    parameters: (() -> yi.a_2)?
): T = oi.b_2.c(
    getComponentScope(),
    oi.a_2(clazz, this, qualifier, parameters = parameters)
)
