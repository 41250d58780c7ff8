/*
 * Immutable set of panel flags with optional links to other styles; when fallback or override is
 * not passed, each takes the parent passed to the same constructor call.
 */
package app.style

class PanelStyle(
    val enabled: Boolean = true,
    val visible: Boolean = true,
    val rounded: Boolean = false,
    val shadow: Boolean = false,
    val clip: Boolean = false,
    val parent: PanelStyle? = null,
    val animated: Boolean = true,
    val fallback: PanelStyle? = parent,
    val override: PanelStyle? = parent,
    val locked: Boolean = false,
) {
    companion object {
        /**
         * DEFAULT switches off enabled and visible, and its parent, fallback and override all
         * refer to one all-default instance.
         */
        val DEFAULT = PanelStyle(
            enabled = false,
            visible = false,
            rounded = false,
            shadow = false,
            clip = false,
            parent = PanelStyle(),
            animated = true,
        )
    }
}
