/*
 * Wraps a list of values, empty by default, and prints them after the class name.
 */
package app.params

class DefinitionParameters(val values: List<Any> = emptyList()) {
    override fun toString(): String {
        return "DefinitionParameters${values.toList()}"
    }
}
