/*
 * Behaves the same as StringIdentityFunction and can be passed as a no-op (String) -> String.
 */
package app.calendar

/**原样返回传入的字符串 */
object StringIdentityLambda : (String) -> String {
    override fun invoke(value: String): String = value
}
