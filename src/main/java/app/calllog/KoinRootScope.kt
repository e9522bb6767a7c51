package app.calllog

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/** Koin's root scope, where the journal rows resolve their use cases and repositories. */
@OptIn(KoinInternalApi::class)
internal val Koin.rootScope: Scope get() = scopeRegistry.rootScope
