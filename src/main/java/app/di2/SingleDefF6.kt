/*
 * Provides AuthRepository as a LoginDataRepository built from the Android Context that Koin
 * resolves from the scope.
 */
package app.di2

import android.content.Context
import app.repository.LoginDataRepository
import app.repository2.AuthRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleDefF6 : Lambda<AuthRepository>(2), Function2<Scope, ParametersHolder, AuthRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRepository {
        // Context is requested without a qualifier, so an unnamed Context binding must be
        // registered for this to succeed.
        return LoginDataRepository(
            scope.get(
                Context::class,
                null,
                null,
            ),
        )
    }
}
