/*
 * Holds single shared instances of trivial lambdas, which are reused by reference: identity,
 * always-true, always-null, and no-op functions taking one to three arguments.
 */
package app.functions

/** Shared stateless function values. */
object LambdaSingletons {
    private val identityFunction: (Any?) -> Any? = { it }
    val trueFunction: (Any?) -> Boolean = { _ -> true }
    private val nullFunction: (Any?) -> Any? = { null }
    private val unitFunction1: (Any?) -> Unit = { }
    private val unitFunction2: (Any?, Any?) -> Unit = { _, _ -> }
    val unitFunction3: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }
}
