/*
 * Contract for creating a Scope identified by a given Key.
 */
package app.scope

import keys.Key

interface ScopeFactory {

    fun createScope(key: Key): Scope

}
