package app.scope

import component.Component
import keys.Key

/**
 * A component that exposes a [Key]
 */
interface Scope: Component {

    /**
     * The key this component is exposed under.
     */
    val key: Key
}
