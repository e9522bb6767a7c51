/*
 * Koin definition function that constructs an EditProfilePictureViewModel, pulling every
 * constructor argument out of the given scope.
 */
package app.di2

import app.ui.profile.EditProfilePictureViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDefinition05 : (Scope, ParametersHolder) -> EditProfilePictureViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): EditProfilePictureViewModel {
        // Each of the nine scope.get() calls resolves by the type Kotlin infers for that argument
        // position, so Koin throws here if any type has no definition.
        return EditProfilePictureViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
