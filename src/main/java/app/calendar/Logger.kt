/*
 * log discards its arguments, so neither log nor d produces output.
 */
package app.calendar

object Logger {
    fun log(tag: String, message: String) {
    }

    fun d(message: String) = log("Logger", message)
}
