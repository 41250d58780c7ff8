/*
 * Exposes an optional FileLocation for whatever implements it.
 */
package app.editor.model

interface LocationProvider {
    fun getLocation(): FileLocation?
}
