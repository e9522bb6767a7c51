package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

/**
 * Resolves the view model against this fragment's component scope, with its store taken from the
 * owner that from returns.
 */
fun <T : ViewModel> Fragment.sharedViewModel(
    clazz: KClass<T>,
    qualifier: zi.a_2?,
    from: () -> ViewModelStoreOwner,
    parameters: (() -> yi.a_2)?
): T = oi.b_2.c(
    li.a_2.a(this),
    oi.a_2(clazz, this, qualifier, from, parameters)
)
