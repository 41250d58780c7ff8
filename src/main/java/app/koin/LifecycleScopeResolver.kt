package app.koin

import androidx.lifecycle.LifecycleOwner
import core.KoinApplication
import ext.getScopeId
import ext.getScopeName
import app.scope.Scope

/**
 * LifecycleOwner scope resolver to use within scope
 */
internal class LifecycleScopeResolver internal constructor(
    private val owner: LifecycleOwner
) : (KoinApplication) -> Scope { override fun invoke(koin: KoinApplication): Scope = koin.getScope(owner.getScopeId(), owner.getScopeName(), null) }
