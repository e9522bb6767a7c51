/*
 * Hands ConfigDatabase.getInstance the Android context stored in Koin, so resolving this fails
 * unless Koin was started with an Android context.
 */
package app.di2

import ch.nornetor.data.local.ConfigDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigDatabaseSingletonDefinition : (Scope, ParametersHolder) -> ConfigDatabase {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		ConfigDatabase.getInstance(scope.androidContext())
}
