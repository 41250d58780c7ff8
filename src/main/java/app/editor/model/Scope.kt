/*
 * Enumerates the two scope kinds: package and classifier.
 */
package app.editor.model

enum class Scope {
    PACKAGE, CLASSIFIER
}
