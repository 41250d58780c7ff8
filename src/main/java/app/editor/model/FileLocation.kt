/*
 * Describes a place in a file: a path and a position, either possibly null.
 */
package app.editor.model

interface FileLocation {
    fun getFilePath(): String?

    fun getPosition(): Position?
}
