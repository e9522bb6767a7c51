/*
 * Resolves a view model through Koin but stores it in a caller-chosen owner, letting several
 * fragments share one instance.
 */
package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * from is wrapped in the owner lambda rather than called here.
 */
fun <T : ViewModel> Fragment.sharedViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    from: () -> ViewModelStoreOwner,
    parameters: (() -> org.koin.core.parameter.ParametersHolder)?
): T = getKoin().getViewModel(
    qualifier, owner = { ViewModelOwner.from(from()) }, clazz = clazz, parameters = parameters
)
