package app.koin

import androidx.fragment.app.Fragment
import core.KoinApplication
import ext.getScopeId
import ext.getScopeName
import lookup.getKoin
import app.scope.Scope

/**
 * Fragment scope resolver to use within scope
 */
internal class FragmentScopeResolver internal constructor(
    private val fragment: Fragment
) : (KoinApplication) -> Scope {
    override fun invoke(koin: KoinApplication): Scope {
        val scope = koin.getScope(fragment.getScopeId(), fragment.getScopeName(), null)
        // Link to the hosting activity's scope when it exists
        val activityScope = fragment.activity?.let { it.getKoin().getScopeOrNull(it.getScopeId()) }
        // Fragment.activity is null when detached, and the activity may have no scope; either way
        // the fragment scope stays unlinked.
        if (activityScope != null) {
            scope.linkTo(activityScope)
        }
        return scope
    }
}
